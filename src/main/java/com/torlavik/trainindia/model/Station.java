package com.torlavik.trainindia.model;

/**
 * A train as listed by the name search: its number and name.
 */
public class Station {
    private String name = "";
    private String number = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
