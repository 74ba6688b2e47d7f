package app.ui.comment.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复点击：同一控件在 value 毫秒内的再次点击不执行（由 SingleClickAspect 处理）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /**
     * 点击间隔（毫秒）
     */
    long value() default ViewClickChecker.DEFAULT_INTERVAL;
}
