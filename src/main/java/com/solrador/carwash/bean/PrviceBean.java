package com.solrador.carwash.bean;

/** A province: a top-level area, read like a city (id, name). */
public class PrviceBean extends CityBean {
}
