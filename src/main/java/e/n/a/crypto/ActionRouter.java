/*
 * Maps a server command string to a UI reaction on the given activity. Only "300" does anything:
 * it shows the force-logout dialog, and every other value is ignored.
 */
package e.n.a.crypto;

import com.lanrinor.mnaapp.base.BaseActivity;

import app.util.DialogHelper;

public class ActionRouter {

    public static ActionRouter instance= new ActionRouter();
    public static ActionRouter getInstance(){
        return instance;
    }

    public void handleCommand(BaseActivity activity, String command){

        // Switching on a String throws NullPointerException when command is null.
        switch (command){
            case "300":{

                DialogHelper.getInstance().showForceLogoutDialog(activity);
                break;
            }
            default:break;
        }
    }


    
}
