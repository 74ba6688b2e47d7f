package e.n.a.bean;

/**
 * 刷新圈子列表事件（RefreshMyDataEvent）
 */
public class EmptyBeanK {

    public EmptyBeanK(){

    }

}
