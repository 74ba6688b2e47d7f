/*
 * Creates its single instance eagerly when the class loads and hands that same instance out from
 * aspectOf.
 */
package app.ui.comment.aop;

import org.aspectj.lang.annotation.Aspect;

/**
 * @SingleClick 的切面；织入的调用方只取它的单例，重复点击的判断在调用方自己的代码里
 */
@Aspect
public class SingleClickAspect {

    public static final SingleClickAspect instance = new SingleClickAspect();

    /**
     * 切面单例（织入代码通过它调用通知）
     */
    public static SingleClickAspect aspectOf() {
        return instance;
    }
}
