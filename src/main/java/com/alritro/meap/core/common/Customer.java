/*
 * Plain bean with an id, name and age; the two-argument constructor leaves id null.
 */
package com.alritro.meap.core.common;

/**
 * Bean copied by ReflectTester's example.
 */
public class Customer {

    /**
     * Boxed, so it stays null until set.
     */
    private Long id;

    private String name;

    private int age;

    public Customer() {
    }

    public Customer(String name, int age) {
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
