/*
 * Copies an object field by field through reflection, and main tries this on a Customer. copy
 * builds a new instance of the same class with its public no-argument constructor. For each
 * declared field it reads the value through the public getter on the source and passes it
 * unchanged to the public setter on the new instance, printing each name and value.
 */
package com.alritro.meap.core.common;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectTester {

 public Object copy(Object object) throws IllegalAccessException,
   InstantiationException, NoSuchMethodException,
   InvocationTargetException {
  //获取对象对应的类
  Class classType = object.getClass();

  System.out.println("Class:" + classType.getName());
  //通过默认构造方法创建一个新的对象
  Object objectCopy = classType.getConstructor(new Class[] {}).newInstance(
    new Object[] {});
  //获取对象的所有属性
  Field[] fields = classType.getDeclaredFields();
  for (int i = 0; i < fields.length; i++) {
   Field field = fields[i];
   String fieldName = field.getName();
   // Only the first letter is upper-cased, so field name gives getName and setName; any declared
   // field, static ones included, without both public accessors makes getMethod throw
   // NoSuchMethodException.
   String firstLetter = fieldName.substring(0, 1).toUpperCase();
   String getMethodName = "get" + firstLetter + fieldName.substring(1);
   String setMethodName = "set" + firstLetter + fieldName.substring(1);
   //获取并调用对象中的方法
   Method getMethod = classType.getMethod(getMethodName,
     new Class[] {});
   // The setter is looked up by the field's declared type, so an int field needs a setter taking
   // int, not Integer.
   Method setMethod = classType.getMethod(setMethodName,
     new Class[] { field.getType() });
   //调用源对象的getMethod的方法
   Object value = getMethod.invoke(object, new Object[] {});
   System.out.println(fieldName + ":" + value);
   //调用新对象的setMuthod的方法
   setMethod.invoke(objectCopy, new Object[] { value });
  }
  return objectCopy;
 }

 public static void main(String[] args) throws IllegalAccessException,
   InstantiationException, NoSuchMethodException,
   InvocationTargetException {
  Customer customer = new Customer("tom", 21);
  customer.setId(new Long(1));

  ReflectTester test = new ReflectTester();
  Customer customer1 = (Customer) test.copy(customer);
  System.out.println("Copy information:" + customer1.getName()
    + customer1.getAge());
 }
}
