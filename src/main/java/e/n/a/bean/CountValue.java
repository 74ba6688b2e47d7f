package e.n.a.bean;

public class CountValue {

    public int count;
    public CountValue(int count){
        this.count = count;
    }
    public int getCount(){
        return this.count;
    }
}
