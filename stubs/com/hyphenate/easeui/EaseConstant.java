// Stand-in for the EaseUI kit's constants (not served): the base that myapp.Constant extends.
package com.hyphenate.easeui;

public class EaseConstant {
}
