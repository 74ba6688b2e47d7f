/*
 * No state and an empty constructor; instances differ only by their type.
 */
package e.n.a.bean;

public class PlainBean {

    public PlainBean(){

    }
}
