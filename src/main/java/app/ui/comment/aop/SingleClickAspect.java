package app.ui.comment.aop;

import org.aspectj.lang.annotation.Aspect;

/**
 * 处理 @SingleClick 方法：找到被点击的 View，未判定为重复点击时才执行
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
