// Stand-in for the ipaynow plug-in's screen presenter type (only held by the pay session).
package com.ipaynow.plugin.presenter;

public class BasePresenter {
}
