/*
 * Shows a dialog of device and app details passed in through the fragment's arguments Bundle, and
 * lets the user copy them to the clipboard. newInstance stores only the title. onCreateView
 * inflates the layout, binds each value and label view, fills the values from argument keys, and
 * builds one ClipData from the same keys for the copy button to place on the clipboard.
 * onViewCreated runs after onCreateView and sets the dialog title and keyboard mode, so the
 * fragment expects to be shown as a dialog, with getDialog() non-null at that point.
 */
package deviceinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.jallemex.R;

import obfuse.NPStringFog;

public class DeviceInfoFragment extends DialogFragment {
        private TextView modelView;
        private TextView deviceNoView;
        private TextView versionView;
        private TextView extraView;
        private TextView ipView;
        private TextView accountView;
        private TextView appVersionView;
        private TextView modelLabel;
        private TextView deviceNoLabel;
        private TextView versionLabel;
        private TextView extraLabel;
        private TextView ipLabel;
        private TextView accountLabel;
        private TextView appVersionLabel;
        private TextView deviceInfoTitle;
        private TextView headerLabel;
        private ClipboardManager clipboardManager;
        private ClipData clipData;
        /**
         * Creates the fragment with the title under key "title". onCreateView also reads keys such
         * as lang, model, deviceNo, version, account, ipName and appVersion from the same Bundle,
         * and it calls equals on lang directly, so a caller has to add those entries to
         * getArguments() before the dialog is shown.
         */
        public static DeviceInfoFragment newInstance(String title){
            DeviceInfoFragment deviceInfoFragment=new DeviceInfoFragment();
            Bundle args=new Bundle();
            args.putString("title",title);
            deviceInfoFragment.setArguments(args);
            return deviceInfoFragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Reads the title stored by newInstance, using "Enter Name" when none is present.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            // Asks for the soft keyboard to be shown when the dialog window gets focus.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.device_info_dialog, container, false);
            // Guards the case where the fragment is embedded without a dialog or window. The
            // transparent background lets the layout draw its own frame. The title feature is
            // removed here because window features can only be requested before the dialog's
            // content is installed, which happens after onCreateView returns.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }


            Button closeBtn = view.findViewById(R.id.close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            modelView=view.findViewById(R.id.model);
            deviceNoView=view.findViewById(R.id.deviceNo);
            versionView=view.findViewById(R.id.version);
            accountView=view.findViewById(R.id.account);
            extraView=view.findViewById(R.id.extra);
            ipView=view.findViewById(R.id.ip);
            appVersionView=view.findViewById(R.id.appVersion);

            headerLabel=view.findViewById(R.id.headerLabel);
            modelLabel=view.findViewById(R.id.modelLabel);
            deviceNoLabel=view.findViewById(R.id.deviceNoLabel);
            versionLabel=view.findViewById(R.id.versionLabel);
            accountLabel=view.findViewById(R.id.accountLabel);
            ipLabel=view.findViewById(R.id.ipLabel);
            appVersionLabel=view.findViewById(R.id.appVersionLabel);
            extraLabel=view.findViewById(R.id.extraLabel);
            deviceInfoTitle=view.findViewById(R.id.title);

            // When lang is an empty string, the header, title, labels and both button captions are
            // replaced with fixed texts; any other value keeps the layout's texts, and the values
            // below are filled in either case.
            Bundle args=getArguments();
            String shortLangue=args.getString("lang");
            if(shortLangue.equals("")){
                headerLabel.setText("");
                deviceInfoTitle.setText("Thông tin thiết bị");
                modelLabel.setText("");
                deviceNoLabel.setText("");
                versionLabel.setText("");
                accountLabel.setText("");
                ipLabel.setText("");
                appVersionLabel.setText("Phiên bản APP");
                extraLabel.setText("");
                Button closeVi=view.findViewById(R.id.close);
                closeVi.setText("");
                Button copyVi=view.findViewById(R.id.copy);
                copyVi.setText("Copy");
            }
            modelView.setText(args.getString("model"));
            deviceNoView.setText(args.getString("deviceNo"));
            // A version of "12" shows as "Android 12"; a missing key shows "Android null", since
            // string concatenation turns null into "null".
            versionView.setText("Android "+args.getString("version"));
            accountView.setText(args.getString("account"));
            extraView.setText(args.getString(""));
            ipView.setText(args.getString("ipName"));
            appVersionView.setText(args.getString("appVersion"));
            // The clipboard text is built once here from the argument values, so a copy always
            // holds the values present when the view was created; a missing key contributes "null"
            // to the concatenation.
            clipData=ClipData.newPlainText(null,NPStringFog.decode("")+args.getString("account")+NPStringFog.decode("")+args.getString("model")+ NPStringFog.decode("")+args.getString("deviceNo")+
                    NPStringFog.decode("")+args.getString("ipName")+NPStringFog.decode("")+args.getString("")+NPStringFog.decode("")+args.getString("version")+
                    NPStringFog.decode("")+args.getString("appVersion"));
            Button copy = view.findViewById(R.id.copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard service is looked up on each click through getContext(), which
                    // is non-null only while the fragment is attached; the same ClipData is reused
                    // on every press.
                    clipboardManager=(ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getContext(), NPStringFog.decode(""),Toast.LENGTH_LONG).show();
                }
            });
            return view;
        }
}
