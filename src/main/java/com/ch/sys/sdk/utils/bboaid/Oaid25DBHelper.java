package com.ch.sys.sdk.utils.bboaid;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

/**
 * Asks the MSA SDK for the device ids (OAID, VAID, AAID) and hands them to an AppIdsUpdater.
 */
public class Oaid25DBHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public Oaid25DBHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Activity activity) {
        // For an unsupported device onSupport is called here with an empty IdSupplierImpl, so the
        // updater hears back in that case too. Other error codes are not passed on.
        int code = MdidSdkHelper.InitSdk(activity, true, true, true, true, this);
        if (code == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {
            onSupport(new IdSupplierImpl());
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        String oaid = supplier.getOAID();
        // Both overloads are called on each result: first with one text such as
        // "OAID:a\nVAID:b\nAAID:c", then with the separate values.
        updater.OnIdsAvalid("OAID:" + oaid + "\nVAID:" + supplier.getVAID() + "\nAAID:" + supplier.getAAID());
        updater.OnIdsAvalid(supplier.isSupported(), oaid, supplier.getVAID(), supplier.getAAID());
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

        void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
    }
}
