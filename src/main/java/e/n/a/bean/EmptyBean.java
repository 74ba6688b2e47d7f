/*
 * A stateless class whose instances carry no data beyond their type.
 */
package e.n.a.bean;

public class EmptyBean {

    public EmptyBean(){

    }

}
