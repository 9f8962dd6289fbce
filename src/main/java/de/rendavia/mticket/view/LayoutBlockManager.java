/*
 * Builds one LayoutBlockView per block model inside a container view and keeps two lists in step:
 * the block views in insertion order and a flat list of every block's field managers. Block order
 * drives getNextLayoutBlock, which each block uses to find its successor. clear empties the
 * container and both lists together so the lists never outlive their views.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.view.ViewGroup;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.product.BaseLayoutBlock;

import java.util.ArrayList;
import java.util.List;

public class LayoutBlockManager {

	private final Context mContext;
	private final ViewGroup mContainer;
	private BaseFragment mFragment;
	private List<LayoutBlockView> mBlocks = new ArrayList<>();
	private List<LayoutFieldManager> mFields = new ArrayList<>();
	private final boolean isCalledFromSubProduct;

	public LayoutBlockManager(BaseFragment fragment, ViewGroup container, boolean isCalledFromSubProduct) {
		mContext = container.getContext();
		mFragment = fragment;
		mContainer = container;
		this.isCalledFromSubProduct = isCalledFromSubProduct;
	}

	public void addBlock(BaseLayoutBlock model) {
		LayoutBlockView child = new LayoutBlockView(mContext, model,
				this, mFragment, isCalledFromSubProduct);
		// Only the block's tracked field managers are collected here, so fields the block leaves
		// out of its own list never appear in mFields.
		mFields.addAll(child.getLayoutFieldManagerList());
		mBlocks.add(child);
		mContainer.addView(child);
	}

	public void addBlocks(List<BaseLayoutBlock> models) {
		for (BaseLayoutBlock model : models) {
			addBlock(model);
		}
	}

	public void clear() {
		mContainer.removeAllViews();
		mBlocks.clear();
		mFields.clear();
	}

	public List<LayoutBlockView> getBlocks() {
		return mBlocks;
	}

	public List<LayoutFieldManager> getFields() {
		return mFields;
	}

	public LayoutBlockView getNextLayoutBlock(LayoutBlockView layoutBlockView) {
		// indexOf gives -1 for an unknown block, so the index becomes 0 and the first block is
		// returned; for the last of three blocks the index is 3 and the method returns null.
		int nextBlockIndex = mBlocks.indexOf(layoutBlockView) + 1;

		if (nextBlockIndex < mBlocks.size()) {
			return mBlocks.get(nextBlockIndex);
		}
		return null;
	}

	public boolean hasVisibleChild() {
		for (LayoutBlockView child : mBlocks) {
			if (child.hasVisibleChild()) {
				return true;
			}
		}
		return false;
	}

	public void setLayoutFieldViewsDisabledTemporary(boolean isDisabled) {
		if (mBlocks == null) {
			return;
		}

		for (LayoutBlockView view : mBlocks) {
			view.setLayoutFieldViewsDisabledTemporary(isDisabled);
		}
	}
}
