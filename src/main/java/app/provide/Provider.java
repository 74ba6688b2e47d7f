/*
 * Exposes access to a greenrobot EventBus through getSource; Holder keeps a reference to one.
 */
package app.provide;

import org.greenrobot.eventbus.EventBus;

public class Provider
{
    public EventBus getSource()
    {
        throw new NullPointerException();
    }
}
