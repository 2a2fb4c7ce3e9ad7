// Stand-in for CardStackView (com.loopeer.cardstack): only its ItemExpendListener interface is used.
package com.loopeer.cardstack;

public class CardStackView {
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }
}
