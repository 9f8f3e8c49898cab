/*
 * Android Binder that wraps one IPNService instance and exposes it through the public service
 * field.
 */
package app.ipn;

import android.os.Binder;

import com.dorsario.planeta.ipn.IPNService;

public final class IPNBinder extends Binder {

    public final IPNService service;
    public IPNBinder(IPNService iPNService) {
		service = iPNService;
    }
}
