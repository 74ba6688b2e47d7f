package e.n.a.bean;

/**
 * 刷新个人中心事件（RefreshPensenterEvent）
 */
public class EmptyBeanL {

    public EmptyBeanL(){

    }

}
