package app.provide;

import app.core.common.EventBus;

public class Provider
{
    public EventBus getSource()
    {
        throw new NullPointerException();
    }
}
