/*
 * A field-less class; only its type distinguishes one of its instances.
 */
package e.n.a.bean;

public class MarkerBean {

    public MarkerBean(){

    }

}
