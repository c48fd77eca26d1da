/*
 * Abstract base for navigation-item pages that adds nothing to CmlsRequestFragment for result type
 * T.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;

public abstract class NavItemFragment<T> extends CmlsRequestFragment<T> {

}
