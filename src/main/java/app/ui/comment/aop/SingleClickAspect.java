package app.ui.comment.aop;

import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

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

    public static boolean hasAspect() {
        return true;
    }

    @Pointcut("execution(@app.ui.comment.aop.SingleClick * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view == null) {
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        if (!ViewClickChecker.isRepeatClick(view, method.getAnnotation(SingleClick.class).value())) {
            joinPoint.proceed();
        }
    }
}
