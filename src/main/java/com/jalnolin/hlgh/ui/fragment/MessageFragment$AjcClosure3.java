/*
 * Wraps an AspectJ around closure over a stored argument array; run ignores its own arguments,
 * calls requestPermission_aroundBody2 with state entries 0 and 1, and returns null.
 */
package com.jalnolin.hlgh.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragment$AjcClosure3 extends AroundClosure {

  public MessageFragment$AjcClosure3(Object[] args) {
    super(args);
  }

  public java.lang.Object run(Object[] args) {
    Object[] state = this.state;
    // State slot 0 must hold the fragment and slot 1 the join point, or these casts throw
    // ClassCastException.
    MessageFragment.requestPermission_aroundBody2((MessageFragment)state[0], (JoinPoint)state[1]);
    return null;
  }
}
