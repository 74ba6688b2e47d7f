/*
 * Wraps one String, kept exactly as given (null included) and returned by getText.
 */
package e.n.a.bean;

public class TextValue {
    public String text;

    public TextValue(String text){

        this.text = text;
    }
    public String getText(){
        return text;
    }


}
