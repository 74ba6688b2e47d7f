package com.lanrinor.mnaapp.bean;

/**
 *
 * TODO: Data类型不确定  使用泛型
 */
public class TBaseBean<T> extends BaseBean {

    /**
     * T is erased at runtime, so the concrete type of data exists only in the declaring code.
     */
    public T data;
}
