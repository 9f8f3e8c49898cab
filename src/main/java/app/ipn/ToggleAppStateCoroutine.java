/*
 * Coroutine body that passes the enabled flag to an AppStateHandler and then calls
 * watchNotifications on the service. create copies the three captured values into a fresh
 * instance; invoke builds one and runs it at once, without suspending.
 */
package app.ipn;

import com.dorsario.planeta.ipn.IPNService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ToggleAppStateCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final AppStateHandler listener;

	public final boolean enabled;

    public final IPNService service;

	public ToggleAppStateCoroutine(
		AppStateHandler listener, boolean enabled, IPNService service, Continuation continuation) {
		super(2, continuation);
		this.listener = listener;
		this.enabled = enabled;
		this.service = service;
	}

    @Override
	public final Continuation create(Object object, Continuation continuation){
		 return new ToggleAppStateCoroutine(listener, enabled, service, continuation);
	}

	@Override
	 public final java.lang.Object invokeSuspend(java.lang.Object r4) {
		ResultKt.throwOnFailure(r4);
		// The boolean is boxed. A handler in mode 0 ignores it and unbinds; any other mode takes
		// it as the internet flag.
		listener.invoke(enabled);
		service.watchNotifications();
		return kotlin.Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		ToggleAppStateCoroutine toggleAppStateCoroutine = (ToggleAppStateCoroutine) create(p0,
			(Continuation) p1);
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
		// Runs the body synchronously, discards its return value and returns Unit.
		toggleAppStateCoroutine.invokeSuspend(unit);
		return unit;
	}
}
