package app.ipn;

import com.dorsario.planeta.ipn.IPNService;

import app.push2.za_2;

public final class ToggleAppStateCoroutine extends oc.i implements vc.p_2 {

	public final AppStateHandler listener;

	public final boolean enabled;

    public final IPNService service;

	public ToggleAppStateCoroutine(
		AppStateHandler listener, boolean enabled, IPNService service, mc.e_2 continuation) {
		super(2, continuation);
		this.listener = listener;
		this.enabled = enabled;
		this.service = service;
	}

    @Override
	public final mc.e_2 g(Object object, mc.e_2 continuation){
		 return new ToggleAppStateCoroutine(listener, enabled, service, continuation);
	}

	@Override
	 public final java.lang.Object i(java.lang.Object r4) {
		za_2.b(r4);
		// The listener runs before watchNotifications and receives enabled boxed as a Boolean.
		listener.invoke(enabled);
		service.watchNotifications();
		return hc.n_2.a;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		// Builds a fresh instance with the given continuation and runs its body at once. The
		// result is always unit.
		ToggleAppStateCoroutine toggleAppStateCoroutine = (ToggleAppStateCoroutine) g((ed.a0_2) p0,
			(mc.e_2) p1);
		hc.n_2 unit = hc.n_2.a;
		toggleAppStateCoroutine.i(unit);
		return unit;
	}
}
