package app.ipn;

import android.os.Handler;

import evmenia.EvmeNiaChecker;

import app.tasks.RebindRunnable;

import com.dorsario.planeta.ipn.IPNApp;

public final class AppStateHandler implements kotlin.jvm.functions.Function1<Object, Object> {

	// Selects which of the two callbacks this instance performs.
	public final int mode;
	public final IPNApp app;

	public AppStateHandler(IPNApp iPNApp, int i) {
		mode =i;
		app =iPNApp;
	}

	@Override
	public final Object invoke(Object p0) {
		switch (mode){
			case 0: {
				app.unbindIpnService();
				if (app.pendingConnect) {
					app.pendingConnect = false;
					RebindRunnable pending = app.pendingRebind;
					if (pending != null) {
						Handler handler = app.mainHandler;
						// Cancel the earlier runnable before posting a new one, so at most one
						// stays queued on the main handler.
						handler.removeCallbacks(pending);
						app.pendingRebind = null;
					}
					RebindRunnable runnable = new RebindRunnable(app, 1);
					app.pendingRebind = runnable;
					app.mainHandler.post(runnable);
				}
				return kotlin.Unit.INSTANCE;
			}
			default:{
				// p0 must be a non-null Boolean; the cast and unboxing throw otherwise. A null
				// connectivityChecker makes this a no-op.
				boolean booleanValue = ((Boolean) p0);
				IPNApp iPNApp = app;
				EvmeNiaChecker evmeNiaChecker = iPNApp.connectivityChecker;
				if (evmeNiaChecker != null) {
					evmeNiaChecker.hasInternet = booleanValue;
					evmeNiaChecker.updateState();
				}
				return kotlin.Unit.INSTANCE;
			}
		}
	}
}
