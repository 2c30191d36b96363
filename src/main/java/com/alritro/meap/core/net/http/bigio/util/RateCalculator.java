/*
 * A timer task that, once started, polls the callback each period for the bytes read so far. It
 * turns the change since the last tick into a per-second rate, reports positive rates, and stores
 * every rate, zero included, in a small ring buffer. checkRateIsSlow inspects that buffer. cancel
 * stops both the task and its own Timer.
 */
package com.alritro.meap.core.net.http.bigio.util;

import com.alritro.meap.core.util.NSMeapLogger;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class RateCalculator extends TimerTask{
	/** 速度数组默认长度 */
	private static final int ARRAY_DEFAULT_LENGTH = 3;
	/** 计时器默认执行周期 */
	private static final int DEFAULT_PERIOD = 1000;
	/** 计时器延迟时间 */
	private static final int DEFAULT_DELAY = 10;
	/** 计时器执行周期，单位：毫秒 */
	private int period = 0;
	/** 记录速度值的数组 */
	private int[] rates = null;
	/** 所有速度的累加次数 */
	private int rateCount = 0;
	/** 速度数组的长度 */
	private int arrayLength = 0;
	/** 速度值 */
	private int rate = 0;
	/** 计时器上一次执行时的长度 */
	private int tempLength = 0;
	/** 计时器 */
	private Timer regTimer = new Timer();
	/** 回调接口 */
	private CallBack callBack;

	/**
	 * 回调接口
	 */
	public interface CallBack {
		public abstract void doneRateCalculat(int speed); // 完成一次速度计算后，提供给外部的速度信息

		public abstract Integer getCurrentLength(); // 获取当前已读取的数据长度

		public abstract void rateSlowCallback(); // 当速度过慢时的回调函数
	}

	/**
	 * 构造方法
	 * 
	 * @param arrayLength
	 *            ：速度数组的长度
	 * @param callBack
	 *            ：回调接口，在其中实现获取当前长度、接收速度等操作
	 */
	public RateCalculator(int arrayLength, CallBack callBack) {
		this.arrayLength = arrayLength;
		this.callBack = callBack;
		initData();
	}

	/**
	 * 构造方法
	 * 
	 * @param callBack
	 *            ：回调接口，在其中实现获取当前长度、接收速度等操作
	 */
	public RateCalculator(CallBack callBack) {
		this(ARRAY_DEFAULT_LENGTH, callBack);
	}

	private void initData(){
		rates = new int[this.arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			// -1 表示尚未记录速度
			rates[i] = -1;
		}
	}
	
	/**
	 * timer cancel
	 * 
	 * <p>
	 * regTimer=null
	 * </p>
	 */
	@Override
	public boolean cancel() {
		NSMeapLogger.i("速度计算器，停止工作====");
		// Cancelling the Timer as well ends its background thread, not just this task.
		boolean res = super.cancel();
		if (regTimer != null) {
			regTimer.cancel();
		}
		regTimer = null;
		return res;
	}

	/**
	 * 当速度数组里面的所有值都小于阀值时，才返回true
	 * 
	 * @return
	 */
	public boolean checkRateIsSlow() {
		// A -1 slot is never counted. The check can only succeed after at least arrayLength ticks
		// have filled every slot, each below 1000.
		boolean flag = false;
		int slowCount = 0;
		for (int i = 0; i < rates.length; i++) {
			if (rates[i] < 1000 && rates[i] != -1) {
				slowCount++;
			}
		}
		NSMeapLogger.d("rates " + Arrays.toString(rates));
		if(slowCount == arrayLength) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 计时器在timer.schedule()方法调用后开始执行run()方法
	 */
	@Override
	public void run() {
		// 根据本周期内读取的数据长度计算每秒速度
		rate = ((callBack.getCurrentLength().intValue() - tempLength) * DEFAULT_PERIOD) / period;
		// This keeps the baseline for the next tick's difference. With a 500 ms period and 5120
		// new bytes, the rate is 5120*1000/500 = 10240.
		tempLength = callBack.getCurrentLength();
		/* 执行回调 */
		if (rate > 0) { // 速度为0时不对外回调
			callBack.doneRateCalculat(rate);
			NSMeapLogger.i("当前速度是: " + rate);
		}
		/* 存储当前速度值 */
		setRateValue(rate);
	}

	public void setPeroid(int peroid) {
		this.period = peroid;
	}

	public void setRateValue(int value) {
		// This is a ring buffer: with length 3, the ticks write slots 0, 1, 2, 0, and so on,
		// overwriting the oldest rate.
		int index = rateCount++ % arrayLength;
		rates[index] = value;
	}

	/**
	 * 速度计算器开始工作，延迟 DEFAULT_DELAY 毫秒后第一次执行run()方法，之后每隔period执行一次
	 */
	public void start() {
		NSMeapLogger.i("速度计算器，开始工作");
		if (period <= 0) {
			period = DEFAULT_PERIOD; // 默认是 1s 执行一次
		}
		// java.util.Timer accepts a given TimerTask only once, so start may be called only once
		// per instance. A period set after this call has no effect on the schedule.
		regTimer.schedule(this, DEFAULT_DELAY, period);
	}
}
