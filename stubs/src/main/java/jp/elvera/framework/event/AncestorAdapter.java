// Stand-in for the host program: an AncestorListener with empty methods.
package jp.elvera.framework.event;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public abstract class AncestorAdapter implements AncestorListener {
	@Override
	public void ancestorAdded(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}
}
