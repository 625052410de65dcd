/*
 * Shows a diagnostic screen about the device and whether it is rooted, and builds the same details
 * as a plain-text log in MainActivity.sLog. onCreateView inflates the layout, clears the log, and
 * then runs three steps in fixed order: a search for su binaries, a search for known superuser
 * packages, and the device info dump, so the log sections always appear in that order. The
 * phone-identity part of the info dump depends on the READ_PHONE_STATE permission. It fills its
 * fields either at once, or later from the dialog or the permission callback. Every step writes to
 * a TextView and appends a matching log line through addLog.
 */
package br.com.calsalix.rootverify;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calsalix.pogutil.Util;

import java.util.Date;

/**
 * Each section reads its views through the inflated root held in view, so every helper below must
 * only run after onCreateView has assigned that field.
 */
public class FragmentTab2 extends Fragment {

    /**
     * Root of the inflated tab layout; every findViewById in the helpers and in the permission
     * callbacks goes through it.
     */
    private View view;
    /**
     * Helper built from the hosting activity; used here for file-existence checks and for
     * formatting the build time.
     */
    private Util util;
    /**
     * Static so that other classes can update the root and busybox results through the static
     * setters without holding this fragment; it points to the views of the most recently created
     * instance.
     */
    static TextView textViewEstadoRoot;
    static TextView textViewBusybox;
    /**
     * Passed to both requestPermissions calls and matched in onRequestPermissionsResult; the two
     * must stay equal, or results fall into the default branch and are ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1;//Código de personalização

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to container itself.
        view = inflater.inflate(R.layout.content_main_tab2, container, false);

        util = new Util(getActivity());

        // Assigning the static fields here is what makes atualizaCampoRoot and
        // atualizaCampoBusybox usable; calling them before this point would dereference null.
        textViewEstadoRoot = (TextView) view.findViewById(R.id.textViewEstadoRoot);
        textViewBusybox = (TextView) view.findViewById(R.id.textViewBusybox);

        // Resets the shared log so that recreating the view does not append a second copy of every
        // section to the old text.
        MainActivity.sLog = "";

        // Call order sets the log layout: binary results first, then packages, then the device
        // info sections.
        procuraBinario();
        procuraApks();
        obtemInformacoes();

        return view;
    }

    /**
     * Precondition: onCreateView must have run at least once, or textViewEstadoRoot is still null.
     * The color is an ARGB int such as the result of Color.parseColor.
     */
    public static void atualizaCampoRoot(String sRoot, int cor){
        textViewEstadoRoot.setText(sRoot);
        textViewEstadoRoot.setTextColor(cor);
    }
    /**
     * Same precondition as atualizaCampoRoot; only the text changes, and the color is left as the
     * layout set it.
     */
    public static void atualizaCampoBusybox(String sBusybox){
        textViewBusybox.setText(sBusybox);
    }

    /**
     * Fills the info fields section by section, each paired with an addLog line. The
     * phone-identity block is delegated to obterIMEI and may complete asynchronously, after this
     * method has returned.
     */
    private void obtemInformacoes() {

        // These locals shadow the static fields of the same name but find the same views, so
        // writing to them resets the shared fields too.
        TextView textViewEstadoRoot = (TextView) view.findViewById(R.id.textViewEstadoRoot);
        TextView textViewBusybox = (TextView) view.findViewById(R.id.textViewBusybox);
        TextView textViewModelo = (TextView) view.findViewById(R.id.textViewModelo);
        TextView textViewProduto = (TextView) view.findViewById(R.id.textViewProduto);
        TextView textViewFabricante = (TextView) view.findViewById(R.id.textViewFabricante);
        TextView textViewAndroidID = (TextView) view.findViewById(R.id.textViewAndroidID);
        TextView textViewVersaoAndroid = (TextView) view.findViewById(R.id.textViewVersaoAndroid);
        TextView textViewWifiMac = (TextView) view.findViewById(R.id.textViewWifiMac);
        TextView textViewBluetoth = (TextView) view.findViewById(R.id.textViewBluetoth);

        // Both status fields start as not-verified; a later call to the static setters replaces
        // this text.
        textViewEstadoRoot.setText(getString(R.string.nao_verificado));
        textViewBusybox.setText(getString(R.string.nao_verificado));

        // The leading newline puts a blank line between this section and the package list that
        // procuraApks logged just before it.
        addLog("\n--- Device Info ---");

        //Modelo
        textViewModelo.setText(Build.MODEL + "/" +Build.MANUFACTURER);
        // The model and manufacturer are joined by a slash, so the screen and the log show the
        // same text.
        addLog(getString(R.string.modelo) + ": "+ Build.MODEL + "/" + Build.MANUFACTURER);

        //Versão Android
        textViewVersaoAndroid.setText(Build.VERSION.RELEASE);
        addLog(getString(R.string.versao_android) + ": " + Build.VERSION.RELEASE);

        //Android-ID
        String sAndroidID = "";
        // Any failure while reading the secure setting, including getActivity() returning null, is
        // caught here, and the not-available string is shown instead.
        try{
            sAndroidID = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            sAndroidID = getString(R.string.nao_disponivel);
        }
        textViewAndroidID.setText(sAndroidID);
        addLog("Android ID: " + sAndroidID);

        //IMEI
        obterIMEI();

        //WiFi MAC
        String sMacWifi;
        try{
            WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            // getMacAddress can return null; that case is mapped to the wifi-off string first, so
            // the equals call below never runs on null.
            sMacWifi = wm.getConnectionInfo().getMacAddress();
            if (sMacWifi == null){
                sMacWifi = getString(R.string.wifi_desligado);
            }
            // From API 23 (M) the platform reports that fixed address instead of the real one, so
            // a localized note is shown above it rather than the bare value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sMacWifi.equals("02:00:00:00:00:00")) {
                sMacWifi = getString(R.string.nao_Disponivel_android6) + "\n" + "02:00:00:00:00:00";
            }
        }catch (Exception e){
            // Any exception, such as a null WifiManager or null connection info, shows a literal
            // error label instead of a localized string.
            sMacWifi = "Erro";
        }

        textViewWifiMac.setText(sMacWifi);
        addLog("MAC Wifi: " + sMacWifi);

        //Bluetooth MAC
        String sMacBluetooth;
        try{
            // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
            // NullPointerException is caught, and the not-available text is used.
            sMacBluetooth = BluetoothAdapter.getDefaultAdapter().getAddress();
        }catch (Exception e){
            sMacBluetooth = getString(R.string.nao_disponivel);
        }
        // This runs outside the try, so a null address from a present adapter still gets the
        // bluetooth-off text before the equals check below.
        if (sMacBluetooth == null){
            sMacBluetooth = getString(R.string.bluetooth_desligado);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sMacBluetooth.equals("02:00:00:00:00:00")) {
            sMacBluetooth = getString(R.string.nao_Disponivel_android6) + "\n" + "02:00:00:00:00:00";
        }
        textViewBluetoth.setText(sMacBluetooth);
        addLog("MAC Bluetooth: " + sMacBluetooth);

        addLog("\n--- Build Info ---");

        //getBOARD -> This field should not be used, as it is no longer distinct across devices.
        TextView textViewBoard = (TextView) view.findViewById(R.id.textViewBoard);
        // Every Build field from here on is copied as-is to its view and to the log, with no null
        // handling.
        textViewBoard.setText(Build.BOARD);
        addLog("Board: " + Build.BOARD);

        //getBRAND -> This field should not be used, as it does not name the product.
        TextView textViewBrand = (TextView) view.findViewById(R.id.textViewBrand);
        textViewBrand.setText(Build.BRAND);
        addLog("Brand: " + Build.BRAND);

        //getCPU_ABI
        TextView textViewCPU_ABI = (TextView) view.findViewById(R.id.textViewCPU_ABI);
        textViewCPU_ABI.setText(Build.CPU_ABI);
        addLog("CPU_ABI: " + Build.CPU_ABI);

        //getDEVICE
        TextView textViewDevice = (TextView) view.findViewById(R.id.textViewDevice);
        textViewDevice.setText(Build.DEVICE);
        addLog("Device: " + Build.DEVICE);

        //DISPLAY
        TextView textViewDisplay = (TextView) view.findViewById(R.id.textViewDisplay);
        textViewDisplay.setText(Build.DISPLAY);
        addLog("Display: " + Build.DISPLAY);

        //getHOST
        TextView textViewHost = (TextView) view.findViewById(R.id.textViewHost);
        textViewHost.setText(Build.HOST);
        addLog("Host: " + Build.HOST);

        //getID
        TextView textViewID = (TextView) view.findViewById(R.id.textViewID);
        textViewID.setText(Build.ID);
        addLog("ID: " + Build.ID);

        //FABRICANTE MANUFACTURER
        textViewFabricante.setText(Build.MANUFACTURER);
        addLog(getString(R.string.fabricante) + ": " + Build.MANUFACTURER);

        //getPRODUCT
        textViewProduto.setText(Build.PRODUCT);
        addLog(getString(R.string.produto) + ": " + Build.PRODUCT);

        //TAGS
        TextView textViewTags = (TextView) view.findViewById(R.id.textViewTags);
        textViewTags.setText(Build.TAGS);
        addLog("Tags: " + Build.TAGS);

        //getTYPE
        TextView textViewType = (TextView) view.findViewById(R.id.textViewType);
        textViewType.setText(Build.TYPE);
        addLog("Type: " + Build.TYPE);

        //getUSER
        TextView textViewUser = (TextView) view.findViewById(R.id.textViewUser);
        textViewUser.setText(Build.USER);
        addLog("User: " + Build.USER);

        //getRADIO
        TextView textViewRadio = (TextView) view.findViewById(R.id.textViewRadio);
        textViewRadio.setText(Build.RADIO);
        addLog("Radio: " + Build.RADIO);

        //BOOTLOADER
        TextView textViewBootLoader = (TextView) view.findViewById(R.id.textViewBootLoader);
        textViewBootLoader.setText(Build.BOOTLOADER);
        addLog("Bootloader: " + Build.BOOTLOADER);

        //FINGERPRINT
        TextView textViewFingerprint = (TextView) view.findViewById(R.id.textViewFingerprint);
        textViewFingerprint.setText(Build.FINGERPRINT);
        addLog("Fingerprint: " + Build.FINGERPRINT);

        //HARDWARE
        TextView textViewHardware = (TextView) view.findViewById(R.id.textViewHardware);
        textViewHardware.setText(Build.HARDWARE);
        addLog("Hardware: " + Build.HARDWARE);

        //TIME
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        // Build.TIME is milliseconds since the epoch; it is wrapped in a Date so that
        // util.formatData renders it the same way on screen and in the log.
        String sTime = util.formatData(new Date(Build.TIME));
        textViewTime.setText(sTime);
        addLog("Time: " + sTime);

        addLog("\n--- Version Info ---");
        //getCODENAME -> The current development codename, or the string "REL" if this is a release build.
        TextView textViewVersionCodename = (TextView) view.findViewById(R.id.textViewVersionCodename);
        textViewVersionCodename.setText(Build.VERSION.CODENAME);
        addLog("Codename: " + Build.VERSION.CODENAME);

        //getINCREMENTAL -> The internal value used by the underlying source control to represent this build.
        TextView textViewVersionIncremental = (TextView) view.findViewById(R.id.textViewVersionIncremental);
        textViewVersionIncremental.setText(Build.VERSION.INCREMENTAL);
        addLog("Incremental: " + Build.VERSION.INCREMENTAL);

        //getRELEASE -> The user-visible version string. E.g., "1.0" or "3.4b5".
        TextView textViewVersionRelease = (TextView) view.findViewById(R.id.textViewVersionRelease);
        textViewVersionRelease.setText(Build.VERSION.RELEASE);
        addLog("Release: " + Build.VERSION.RELEASE);

        //getSDK_INT -> The SDK version of the software currently running on this hardware device.
        // This value never changes while a device is booted, but it may increase when the hardware manufacturer provides an OTA update.
        TextView textViewVersionSDKINT = (TextView) view.findViewById(R.id.textViewVersionSDKINT);
        textViewVersionSDKINT.setText(String.valueOf(Build.VERSION.SDK_INT));
        addLog("SDK Int: " + Build.VERSION.SDK_INT);

        TextView textViewSerial = (TextView) view.findViewById(R.id.textViewSerial);
        String sSerial = "";
        // An exception here is swallowed and sSerial stays empty, so the field and the log line
        // still appear, but with no value.
        try{
            sSerial = Build.SERIAL; //The serial number of this hardware, or "UNKNOWN" if not available.
        }catch(Exception e){
        }
        textViewSerial.setText(sSerial);
        addLog("Serial: " + sSerial);

        // These three fields are cleared first, so on releases below M, where the block below is
        // skipped, they show empty instead of any placeholder text from the layout.
        TextView textViewVersionSecurityPath = (TextView) view.findViewById(R.id.textViewVersionSecurityPath);
        textViewVersionSecurityPath.setText("");
        TextView textViewVersionBaseOS = (TextView) view.findViewById(R.id.textViewVersionBaseOS);
        textViewVersionBaseOS.setText("");
        TextView textViewVersionPreviewSDKINT = (TextView) view.findViewById(R.id.textViewVersionPreviewSDKINT);
        textViewVersionPreviewSDKINT.setText("");

        //getSECURITY_PATCH -> The user-visible security patch level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                // Each field has its own try, so a failure reading one Build.VERSION value blanks
                // only that field and does not stop the other two.
                textViewVersionBaseOS.setText(Build.VERSION.BASE_OS);
            }catch(Exception e){
                textViewVersionBaseOS.setText("");
            }

            //getPREVIEW_SDK_INT — The developer preview revision of a pre-release SDK.
            try{
                textViewVersionPreviewSDKINT.setText(String.valueOf(Build.VERSION.PREVIEW_SDK_INT));
            }catch(Exception e){
                textViewVersionPreviewSDKINT.setText("");
            }

            try{
                textViewVersionSecurityPath.setText(Build.VERSION.SECURITY_PATCH);
            }catch(Exception e){
                textViewVersionSecurityPath.setText("");
            }
        }

    }

    /**
     * Checks three fixed su locations in order and builds a newline-separated list of the ones
     * found. For example, with /system/xbin/su and /su/bin/su present the field shows
     * "/system/xbin/su\n/su/bin/su". bSuFound decides whether each later hit is appended after a
     * newline or starts the list.
     */
    private void procuraBinario() {

        String sSuPath = "";
        boolean bSuFound = false;

        // Only the section header is logged here; each path adds its own found or not-found line
        // below.
        addLog(getString(R.string.binario) + ": ");
        if(util.arquivoExiste("/system/xbin/su")){
            addLog("/system/xbin/su - " + getString(R.string.encontrado));
            sSuPath = "/system/xbin/su";
            bSuFound = true;
        }else {
            addLog("/system/xbin/su - " + getString(R.string.nao_encontrado));
        }
        if(util.arquivoExiste("/system/bin/su")){
            addLog("/system/bin/su - " + getString(R.string.encontrado));
            // A newline is added only when an earlier path already matched, so the list never
            // starts with an empty line.
            if (bSuFound){
                sSuPath = sSuPath + "\n/system/bin/su";
            }else{
                sSuPath = "/system/bin/su";
            }
            bSuFound = true;
        }else{
            addLog("/system/bin/su - " + getString(R.string.nao_encontrado));
        }
        if(util.arquivoExiste("/su/bin/su")){
            addLog("/su/bin/su - " + getString(R.string.encontrado));
            if (bSuFound){
                sSuPath = sSuPath + "\n/su/bin/su";
            }else{
                sSuPath = "/su/bin/su";
            }
            bSuFound = true;
        }else{
            addLog("/su/bin/su - " + getString(R.string.nao_encontrado));
        }

        TextView textViewBInarioSu = (TextView) view.findViewById(R.id.textViewBInarioSu);
        // With no path found, the field turns red and shows the not-found string instead of an
        // empty list.
        if (bSuFound){
            textViewBInarioSu.setText(sSuPath);
        }else{
            textViewBInarioSu.setTextColor(Color.parseColor("#FF0000"));
            textViewBInarioSu.setText(getString(R.string.nao_encontrado));
        }
    }

    /**
     * Probes a fixed list of superuser package names through the PackageManager and lists each one
     * installed as a label and version, with the package name on the next line.
     */
    private void procuraApks() {

        boolean bAPPFound = false;

        String sApp = "";
        addLog(getString(R.string.app_conhecidos));
        // sPackages and sPackagesInfo are parallel arrays: index x of one matches index x of the
        // other, so entries must be added, removed or reordered in both at once, or the labels
        // will not match their packages.
        String sPackages[] = {
            "eu.chainfire.supersu",
            "eu.chainfire.supersu.pro",
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "com.koushikdutta.superuser",
            "com.bitcubate.superuser.pro",
            "com.yellowes.su",
            "com.kingouser.com"
        };

        String sPackagesInfo[] = {
            "SuperSU by Lumen Dev",
            "SuperSU PRO by Lumen Dev",
            "Superuser by Harbor Dev",
            "Superuser Elite by Harbor Dev",
            "Superuser by ClockworkMod",
            "Superuser X by Marco Vetrano",
            "Superuser by YellowES",
            "Kingo SuperUser"
        };

        // The loop runs over sPackages.length, so a shorter sPackagesInfo would throw
        // ArrayIndexOutOfBoundsException as soon as a package past its end is installed.
        for (int x=0;x<sPackages.length;x++) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed;
                // that exception is how the not-found branch below is reached.
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(sPackages[x], 0);
                addLog(sPackages[x] + " - V. " + info.versionName);
                // Entries are separated by a newline added before every entry except the first.
                // Each entry is itself two lines, so two hits give label1 - V. v1, pkg1, label2 -
                // V. v2, pkg2 on four lines.
                if (bAPPFound){
                    sApp = sApp +"\n";
                }
                bAPPFound = true;
                sApp = sApp + sPackagesInfo[x] + " - V. " + info.versionName + "\n" + sPackages[x];
            } catch (PackageManager.NameNotFoundException e){
                addLog(sPackages[x] + " - " + getString(R.string.nao_encontrado));
            }
        }

        TextView textViewSuperUserApp = (TextView) view.findViewById(R.id.textViewSuperUserApp);
        // As with the binaries, finding nothing turns the field red and shows the not-found
        // message.
        if (bAPPFound){
            textViewSuperUserApp.setText(sApp);
        }else {
            textViewSuperUserApp.setTextColor(Color.parseColor("#FF0000"));
            textViewSuperUserApp.setText(getString(R.string.su_app_nao_encontrado));
        }
    }

    /**
     * Appends one line and a newline to the static log in MainActivity; the log is not
     * synchronized and is only written from these UI-thread methods.
     */
    private void addLog(String sLinha){
        MainActivity.sLog = MainActivity.sLog + sLinha + "\n";
    }

    /**
     * Decides how the phone-identity fields get filled. If the permission is already granted they
     * are filled at once. Otherwise a rationale dialog or the system prompt is shown, and the
     * fields stay unfilled until the dialog button or onRequestPermissionsResult calls one of the
     * two fill methods.
     */
    public void obterIMEI() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_PHONE_STATE)) {
                //D: shouldShowRequestPermissionRationale was true
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                callDialog(getString(R.string.msg_permissao),
                        new String[]{Manifest.permission.READ_PHONE_STATE});
            } else {
                //D: No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSIONS_CODE);
                //D: REQUEST_PERMISSIONS_CODE is an app-defined int constant. The callback method gets the result of the request.
            }
        } else {
            //D: Permission has already been granted
            obterDadosComPermissao();
        }
    }

    /**
     * Every TelephonyManager read shares one try, so the first exception stops the rest and leaves
     * the later fields and log lines unwritten. A null result is shown as given, and string
     * concatenation logs it as the text null.
     */
    private void obterDadosComPermissao(){
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            //IMEI. Necessita da permissão android.permission.READ_PHONE_STATE
            String sImei = tm.getDeviceId();
            TextView textViewImei = (TextView) view.findViewById(R.id.textViewImei);
            textViewImei.setText(sImei);
            addLog("IMEI: " + sImei);

            //IMSI. Necessita da permissão android.permission.READ_PHONE_STATE
            String sImsi = tm.getSubscriberId();
            TextView textViewIMSI = (TextView) view.findViewById(R.id.textViewIMSI);
            textViewIMSI.setText(sImsi);
            addLog("IMSI: " + sImsi);

            //SIM Serial Number. Requer android.permission.READ_PHONE_STATE
            String sSIMSerialNumber = tm.getSimSerialNumber();
            TextView textViewSIMSerialNumber = (TextView) view.findViewById(R.id.textViewSIMSerialNumber);
            textViewSIMSerialNumber.setText(sSIMSerialNumber);
            addLog("SIM Serial Number: " + sSIMSerialNumber);

            //Returns the software version number for the device, for example, the IMEI/SV for GSM phones.
            //Return null if the software version is not available. Requires android.permission.READ_PHONE_STATE
            String sDeviceSoftwareVersion = tm.getDeviceSoftwareVersion();
            TextView textViewDeviceSoftwareVersion = (TextView) view.findViewById(R.id.textViewDeviceSoftwareVersion);
            textViewDeviceSoftwareVersion.setText(sDeviceSoftwareVersion);
            addLog("Software Version: " + sDeviceSoftwareVersion);


            String sLine1Number = tm.getLine1Number();
            TextView textViewLine1Number = (TextView) view.findViewById(R.id.textViewLine1Number);
            textViewLine1Number.setText(sLine1Number);
            addLog("Line 1 Number: " + sLine1Number);

            String sNetworkCountryIso = tm.getNetworkCountryIso();
            TextView textViewNetworkCountryIso = (TextView) view.findViewById(R.id.textViewNetworkCountryIso);
            textViewNetworkCountryIso.setText(sNetworkCountryIso);
            addLog("Network Country Iso: " + sNetworkCountryIso);

            String sNetworkOperator = tm.getNetworkOperator();
            TextView textViewNetworkOperator = (TextView) view.findViewById(R.id.textViewNetworkOperator);
            textViewNetworkOperator.setText(sNetworkOperator);
            addLog("Network Operator: " + sNetworkOperator);

            String sNetworkOperatorName = tm.getNetworkOperatorName();
            TextView textViewNetworkOperatorName = (TextView) view.findViewById(R.id.textViewNetworkOperatorName);
            textViewNetworkOperatorName.setText(sNetworkOperatorName);
            addLog("Network Operator Name: " + sNetworkOperatorName);

            // getNetworkType returns an int constant; it is shown as its raw number, not
            // translated to a name.
            String sNetworkType = String.valueOf(tm.getNetworkType());
            TextView textViewNetworkType = (TextView) view.findViewById(R.id.textViewNetworkType);
            textViewNetworkType.setText(sNetworkType);
            addLog("Network Type: " + sNetworkType);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Printed to standard output whether or not the try block above failed.
        System.out.println("FIM Obter dados com permissão");

    }

    /**
     * Fills the same nine fields as the granted path, in the same order and with the same log
     * labels, so the log layout does not depend on the permission outcome.
     */
    private void obterDadosSemPermissao(){
        TextView textViewImei = (TextView) view.findViewById(R.id.textViewImei);
        textViewImei.setText(getString(R.string.permissao_negada));
        addLog("IMEI: " + getString(R.string.permissao_negada));

        TextView textViewIMSI = (TextView) view.findViewById(R.id.textViewIMSI);
        textViewIMSI.setText(getString(R.string.permissao_negada));
        addLog("IMSI: " + getString(R.string.permissao_negada));

        TextView textViewSIMSerialNumber = (TextView) view.findViewById(R.id.textViewSIMSerialNumber);
        textViewSIMSerialNumber.setText(getString(R.string.permissao_negada));
        addLog("SIM Serial Number: " + getString(R.string.permissao_negada));

        TextView textViewDeviceSoftwareVersion = (TextView) view.findViewById(R.id.textViewDeviceSoftwareVersion);
        textViewDeviceSoftwareVersion.setText(getString(R.string.permissao_negada));
        addLog("Software Version: " + getString(R.string.permissao_negada));

        TextView textViewLine1Number = (TextView) view.findViewById(R.id.textViewLine1Number);
        textViewLine1Number.setText(getString(R.string.permissao_negada));
        addLog("Line 1 Number: " + getString(R.string.permissao_negada));

        TextView textViewNetworkCountryIso = (TextView) view.findViewById(R.id.textViewNetworkCountryIso);
        textViewNetworkCountryIso.setText(getString(R.string.permissao_negada));
        addLog("Network Country Iso: " + getString(R.string.permissao_negada));

        TextView textViewNetworkOperator = (TextView) view.findViewById(R.id.textViewNetworkOperator);
        textViewNetworkOperator.setText(getString(R.string.permissao_negada));
        addLog("Network Operator: " + getString(R.string.permissao_negada));

        TextView textViewNetworkOperatorName = (TextView) view.findViewById(R.id.textViewNetworkOperatorName);
        textViewNetworkOperatorName.setText(getString(R.string.permissao_negada));
        addLog("Network Operator Name: " + getString(R.string.permissao_negada));

        TextView textViewNetworkType = (TextView) view.findViewById(R.id.textViewNetworkType);
        textViewNetworkType.setText(getString(R.string.permissao_negada));
        addLog("Network Type: " + getString(R.string.permissao_negada));

    }


    /**
     * Shows the rationale as a non-cancelable dialog, so the user has to pick a button. Ok starts
     * the system permission request, and Cancel fills the fields with the permission-denied text
     * without asking.
     */
    private void callDialog(String message, final String[] permissions){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.permissao));
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This is the fragment's requestPermissions, not the activity's, so the result
                // comes back to this fragment's onRequestPermissionsResult under
                // REQUEST_PERMISSIONS_CODE.
                requestPermissions(permissions, REQUEST_PERMISSIONS_CODE);
            }
        });

        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
               obterDadosSemPermissao();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives the outcome of both requestPermissions calls above; other request codes fall to the
     * default branch and do nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Each entry is checked on its own: only READ_PHONE_STATE marked
                // PERMISSION_GRANTED takes the granted path, and any other pair takes the denied
                // path. If the request was interrupted, the arrays are empty, the loop body never
                // runs, and the fields keep their layout values.
                for (int i=0;i<permissions.length;i++){

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //D: READ_PHONE_STATE ok
                        obterDadosComPermissao();

                    } else {

                        //D: Permissão negada
                        obterDadosSemPermissao(); // Sem permissão informa e chama a funcao para informar que a permissão não foi dada para ler o estado do telefone
                    }
                }
                break;

            default:
                break;
        }

        // Passed on to the superclass after the local handling, so its own handling of the same
        // result still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
