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
        public static DeviceInfoFragment newInstance(String title){
            DeviceInfoFragment deviceInfoFragment=new DeviceInfoFragment();
            Bundle args=new Bundle();
            args.putString("title",title);
            deviceInfoFragment.s1(args);
            return deviceInfoFragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            String title = o().getString("title", "Enter Name");
            G1().setTitle(title);

            G1().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(Layouts.deviceInfoDialog, container, false);
            if (G1() != null && G1().getWindow() != null) {
                G1().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                G1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }


            Button closeBtn = (Button) view.findViewById(Ids.close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    G1().dismiss();
                }
            });
            modelView=(TextView) view.findViewById(Ids.model);
            deviceNoView=(TextView) view.findViewById(Ids.deviceNo);
            versionView=(TextView) view.findViewById(Ids.version);
            accountView=(TextView) view.findViewById(Ids.account);
            extraView=(TextView) view.findViewById(Ids.extra);
            ipView=(TextView) view.findViewById(Ids.ip);
            appVersionView=(TextView) view.findViewById(Ids.appVersion);

            headerLabel=(TextView) view.findViewById(Ids.headerLabel);
            modelLabel=(TextView) view.findViewById(Ids.modelLabel);
            deviceNoLabel=(TextView) view.findViewById(Ids.deviceNoLabel);
            versionLabel=(TextView) view.findViewById(Ids.versionLabel);
            accountLabel=(TextView) view.findViewById(Ids.accountLabel);
            ipLabel=(TextView) view.findViewById(Ids.ipLabel);
            appVersionLabel=(TextView) view.findViewById(Ids.appVersionLabel);
            extraLabel=(TextView) view.findViewById(Ids.extraLabel);
            deviceInfoTitle=(TextView) view.findViewById(Ids.title);

            Bundle m=o();
            String shortLangue=m.getString("lang");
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
                Button closeVi=(Button) view.findViewById(Ids.close);
                closeVi.setText("");
                Button copyVi=(Button) view.findViewById(Ids.copy);
                copyVi.setText("Copy");
            }
            modelView.setText(m.getString("model"));
            deviceNoView.setText(m.getString("deviceNo"));
            versionView.setText("Android "+m.getString("version"));
            accountView.setText(m.getString("account"));
            extraView.setText(m.getString(""));
            ipView.setText(m.getString("ipName"));
            appVersionView.setText(m.getString("appVersion"));
            clipData=ClipData.newPlainText(null,NPStringFog.decode("")+m.getString("account")+NPStringFog.decode("")+m.getString("model")+ NPStringFog.decode("")+m.getString("deviceNo")+
                    NPStringFog.decode("")+m.getString("ipName")+NPStringFog.decode("")+m.getString("")+NPStringFog.decode("")+m.getString("version")+
                    NPStringFog.decode("")+m.getString("appVersion"));
            Button copy = (Button) view.findViewById(Ids.copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboardManager=(ClipboardManager) q().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(q(), NPStringFog.decode(""),Toast.LENGTH_LONG).show();
                }
            });
            return view;
        }
}
