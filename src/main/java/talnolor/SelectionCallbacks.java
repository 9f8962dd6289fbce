package talnolor;

public interface SelectionCallbacks {
 /**
  * isSelected takes a position, while setSelectedState takes none.
  */
 boolean isSelected(int i);

 void setSelectedState(boolean z);
}
