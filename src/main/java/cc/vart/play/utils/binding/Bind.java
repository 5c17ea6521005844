/*
 * Runtime-visible annotation for fields that carries a single int, kept in class files so
 * reflection can read it while running.
 */
package cc.vart.play.utils.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//这里的@Retention 标明了@Bind这个注解是运行时可见的，而@Target标明的是这个注解使用在什么地方，我们这里指定到Field（成员变量）上。
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bind {
    int value();
}
