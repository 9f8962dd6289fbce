/*
 * Shows the full text of one InvocationEvent and lets the user share it. The event travels as a
 * Parcelable in the fragment arguments: the one-argument constructor stores it, onCreate reads it
 * into mEvent, and both onCreateView and the send button's onClick render it with appendFullInfo.
 * onCreate fills mEvent, so it has to run before the view is built or the button is clicked.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.helper.Helper;
import de.rendavia.mticket.peer.invocation.InvocationEvent;
import de.tickeos.mobile.android.R;

public class InvocationFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_INVOCATION = InvocationFragment.class.getName().concat(".INVOCATION");

    private InvocationEvent mEvent;

    /**
     * The framework uses this constructor when it recreates the fragment, and it restores the
     * saved arguments, so onCreate still finds the event.
     */
    public InvocationFragment() {
    }

    public InvocationFragment(InvocationEvent invocationEvent) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_INVOCATION, invocationEvent);
        setArguments(args);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Shares the same text that is on screen, with the subject "<app name> log". The type
        // message/rfc822 steers the chooser toward mail apps.
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, Helper.getMobileShopAppName(getActivity()) + " log");
        final StringBuilder sb = new StringBuilder();
        mEvent.appendFullInfo(sb, true);
        send.putExtra(Intent.EXTRA_TEXT, sb.toString());
        send.setType("message/rfc822");
        startActivity(Intent.createChooser(send, getString(R.string.eos_ms_btn_send)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the event that the one-argument constructor put into the arguments.
        mEvent = getArguments().getParcelable(ARG_INVOCATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.eos_ms_tickeos_fragment_invocation, container, false);

        final TextView content = view.findViewById(R.id.tv_content);

        final View send = view.findViewById(R.id.btn_send);
        send.setOnClickListener(this);

        final StringBuilder sb = new StringBuilder();
        mEvent.appendFullInfo(sb, true);
        content.setText(sb);

        return view;
    }

    @Override
    public void setupNavigation() {

    }

}
