// Stand-in for the Mob SDK's GuardComponent (sdk.core, not served): the type of a module the SDK
// loads by class name (com.mob.MobSDK.init loads guard.GuardBootstrap).
package sdk.core.tools.component;

public interface GuardComponent {
}
