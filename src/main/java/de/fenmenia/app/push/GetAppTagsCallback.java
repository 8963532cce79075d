/*
 * Lets a caller implement only the application-tags result of the SDK's tag callback. The
 * device-tag, set, remove and cache-clear results are ignored.
 */
package de.fenmenia.app.push;

import com.melrerel.asyncs.tags.DeviceTagsCallback;

import java.util.ArrayList;

public abstract class GetAppTagsCallback implements DeviceTagsCallback {
    /**
     * This is redeclared abstract, so every anonymous subclass must supply it;
     * loadAvailableChannels relies on this.
     */
    @Override
    public abstract void GetAppTagsCallback(ArrayList<String> arrayList);

    @Override
    public void GetDeviceTagsCallback(ArrayList<String> arrayList) {
        //NOOP
    }

    @Override
    public void SetDeviceTagsCallback(boolean b) {
        //NOOP
    }

    @Override
    public void RemoveDeviceTagsCallback(boolean b) {
        //NOOP
    }

    @Override
    public void ClearTagsCacheCallback(boolean b) {
        //NOOP
    }
}
