/*
 * A station board entry whose current layout id switches between a compact and a grouped layout as
 * compact mode changes.
 */
package talnolor;

public final class GroupedStationEntry extends StationEntryBase {
    public final int layoutCompact;
    public int currentLayout;
    public final int layoutGrouped;
    public final int layoutUngrouped;

    public GroupedStationEntry(EntryHost host, StationBoardItem item, boolean z, boolean z2, boolean z3, int i, int i2, int i3) {
        super(host, item, z, z2, z3);
        this.layoutUngrouped = i;
        this.layoutGrouped = i2;
        this.layoutCompact = i3;
        // Called only after all three layout ids are assigned, because setCompactMode reads them
        // to set currentLayout from the second flag.
        setCompactMode(z2);
    }

    @Override
    public final void setCompactMode(boolean z) {
        this.compactMode = z;
        this.currentLayout = z ? this.layoutCompact : this.layoutGrouped;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final int getLayoutId() {
        // Returns the ungrouped entry layout whatever currentLayout or compact mode hold.
        return de.talnolor.android.R.layout.haf_view_stationtable_entry_ungrouped;
    }
}
