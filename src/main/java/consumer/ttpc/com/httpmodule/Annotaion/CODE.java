/*
 * Runtime-retained method annotation carrying a single int; readers get 0 when the annotation
 * gives no value.
 */
package consumer.ttpc.com.httpmodule.Annotaion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用该注解可以设置服务号
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CODE {
    public int value() default 0;
}
