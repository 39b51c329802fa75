/*
 * Runtime retention lets CoreServiceMediator find annotated methods by reflection; args must match
 * the method's parameters in count and order.
 */
package com.dortania.core.cores.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注业务中介的请求构建方法
 * args 按方法参数的顺序给出参数名，TaskManager 按这些名字从请求参数表中取值。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Field_Method_Parameter_Annotation {
    String[] args();
}
