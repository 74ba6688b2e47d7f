/*
 * Holds one int index, readable through the public field or getIndex.
 */
package e.n.a.bean;

public class CountValue {

    public int index;
    public CountValue(int index){
        this.index = index;
    }
    public int getIndex(){
        return this.index;
    }
}
