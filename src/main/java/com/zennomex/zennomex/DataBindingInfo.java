package com.zennomex.zennomex;

/**
 * Data Bindings Information to be consumed by the Data Binding Class Generator.
 */
public class DataBindingInfo {

}
