package com.alritro.meap.core.common;

/**
 * 类的功能介绍：对象池接口类
 */

public interface Pool<T> {
	/**
	 * 可以根据需要来列举一个池中所有对象的池化对象工厂方法
	 * 
	 */
	public static interface Factory<T> {
		/**
		 * 创建一个池化对象
		 * 
		 * @return 一个已经创建好的对象，这个对象将在池中才使用
		 */
		T makeObject();

		/**
		 * 摧毁一个池化对象，当间歇回收器将看到一个未使用对象
		 * 时才被使用
		 * 
		 * @param instance
		 *            一个已经创建过的对象实例
		 */
		void destroyObject(T instance);

		/**
		 * 激活一个池化对象，每一次调用将返回到用户端
		 * 
		 * @param instance
		 *            一个已经创建过的对象实例
		 */
		void activateObject(T instance);

		/**
		 * 重新登录池化对象
		 * 
		 * @param instance
		 *            一个已经创建过的对象实例
		 */
		void passivateObject(T instance);

	}

	/**
	 * 得到一个从池中来的对象，如果存储池是空的，那么就用 Factory.makeObject()方法去创造一个对象并返回
	 * 
	 * @return 一个真正的对象
	 */
	T borrowObject();

	/**
	 * 得到特定类型对象的对象池当被要求再恢复成特定数量的空闲对象
	 * 
	 * @param size
	 *            希望最大的再池中空闲的对象数量
	 * @return 一个对象
	 */
	T borrowObject(long size);

	/**
	 * 关闭对象池，释放搜有的相关资源
	 * 
	 */
	void close();

	/**
	 * 在对象池中，返回空闲资源数量
	 * 
	 * @return 在对象池中的空闲资源数量
	 */
	int getIdleNum();

	/**
	 * 返回正在使用的对象数量
	 * 
	 * @return 对象池中向用户借出的对象数量
	 */
	int getActiveNum();

	/**
	 * 返回池化对象工厂的引用
	 * 
	 * @return 对象池中正在使用的池化对象工厂
	 */
	Factory<T> getFactory();

	/**
	 * 用户端的得到对象池后返回的池化对象
	 * 
	 * @param instance
	 *            从对象池中得到对象实例
	 */
	void returnObject(T instance);

	/**
	 * 对象池清理方法
	 * 
	 */
	void clear();
}
