package app.config

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.api.response.DataRepository
import app.api.response.NetworkChecker
import org.json.JSONArray
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.WebviewActivity
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object AppUtils {

    /**
     * Verilen metnin ilk harfini büyük harfe çevirir.
     * @param text düzenlenecek metin.
     * @return metin null veya boşsa boş string döndürür.
     */
    private fun capitalizeFirst(text: String?): String {
        if (text == null || text.isEmpty()) return ""
        val firstChar = text[0]
        return if (Character.isUpperCase(firstChar)){
            text
        } else{
            // For example, "abc" becomes "Abc"; only the first character changes.
            Character.toUpperCase(firstChar).toString() + text.substring(1)
        }
    }

    /**
     * Verilen paket adına ait uygulama sayfasını Play Store'da açar,
     * Play Store yoksa tarayıcıda açar.
     *
     * @param context Bağlam
     * @param packageName açılacak uygulamanın paket adı
     */
    @JvmStatic
    fun openAppInStore(context: Context, packageName: String) {
        try {
            val intent =  Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            // NEW_TASK lets this start from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (activityNotFound: ActivityNotFoundException) {
            // This fallback also sets NEW_TASK, so it can start from a non-Activity context. If no
            // app can open the web link, the exception propagates.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }



    /**
     * Verilen izinlerin tümüne sahip olup olmadığını kontrol eder.
     *
     * @param context    Bağlam
     * @param permissions Kontrol edilecek izinler
     * @return Tüm izinlere sahipse true, aksi halde false
     */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        // SDK 23'ten düşük sürümlerde izin kontrolüne gerek yok
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            // A null context, or a device below API 23, reports every permission as granted. An
            // empty permission list also returns true.
            return true
        }
        // Verilen izinlerin her birini kontrol et
        for (permission in permissions) {
            // A null entry in permissions throws here.
            if (ContextCompat.checkSelfPermission(context, permission!!) !=
                PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }



    /**
     * Bu URL adresini WebView içinde veya Google Play bağlantısıysa sistem üzerinden açmak için kullanılacaktır.
     * @param context sınıfın kullanıldığı içeriği içeren nesne.
     * @param url açılacak olan adresi içeren veriyi taşıyor.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // Throws if NetworkChecker returns no instance.
        val status = NetworkChecker.obtain(context)!!
        // When offline or given a null url, the call does nothing and gives no feedback.
        if (!status.isOnline() || url == null) {
            return // Ağ bağlantısı yoksa veya URL yoksa tıklama işlemini iptal edelim.
        }
        when {
            // URL adresi 'Google Play' üzerine yönlendiriyorsa sistem üzerinden açılır.
            url.contains("play.google.com/store") || url.contains("market://details?id=") -> {
                val getSystemUrl = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                getSystemUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                getSystemUrl.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                context.startActivity(getSystemUrl)
            }else -> {
                openWebViewActivity(context, url)
            }
        }
    }

    /**
     * Piksel değerini dp değerine çevirir.
     */
    fun pxToDp(px: Float, context: Context): Float {
        // Divides by the density scale. For example, at 480 dpi the scale is 480 / 160 = 3, so 300
        // px becomes 100 dp.
        return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Bağlamı verilen cihazda yüklü olan kullanıcı uygulamalarının JSON dizisini döndürür.
     *
     * @param context Bağlam
     * @return Yüklü uygulamalar JSON dizisi
     */
    fun getUserAppsJson(context: Context): String {
        val packageManager = context.packageManager
        val packageInfoList: List<ApplicationInfo> = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        val userAppsList = ArrayList<String>()

        for (appInfo in packageInfoList) {
            // Keeps apps whose uid is above 1000 (the system uid) and that lack FLAG_SYSTEM, so
            // both checks must pass.
            if (appInfo.uid > 1000 && (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                val appPackageName = appInfo.packageName
                userAppsList.add(appPackageName)
            }
        }

        // With no user apps the result is "" rather than "[]".
        return if (userAppsList.isNotEmpty()) {
            val jsonAppsArray = JSONArray()
            for (packageName in userAppsList) {
                jsonAppsArray.put(packageName)
            }
            jsonAppsArray.toString()
        } else {
            ""
        }
    }

    /**
     * Verilen bağlamdaki cihazın bağlı olduğu ağ türünü döndürür.
     *
     * @param context Bağlam
     * @return Ağ türü ("Mobile", "Wifi", "Vpn", "Undified") veya boş bir string döndürür
     */
    fun getNetworkType(context: Context): String {
        try {
            // İzinlerin varlığını kontrol et
            if (hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager

                // SDK 22 ve altı için
                if (Build.VERSION.SDK_INT < 23) {
                    val networkInfo = connectivityManager.allNetworkInfo
                    // İlk bağlı ağın tür adını döndür
                    networkInfo?.forEach { if (it.state == NetworkInfo.State.CONNECTED) return it.typeName }
                    // SDK 23 ve üstü için
                } else {
                    val network = connectivityManager.activeNetwork ?: return ""
                    // A null capabilities object throws here and the catch turns it into "".
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)!!
                    // Bağlı olunan ağın Transport türü
                    return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Mobile"
                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "Wifi"
                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) "Vpn"
                    else "Undified"
                }
            }
        } catch (e: Exception) {
            // Hata durumunda boş string döndürülür
        }
        return ""
    }

    /**
     * Cihazın üretici ve model adını döndürür.
     * @return model adı üretici adıyla başlıyorsa yalnızca model, aksi halde "üretici model".
     */
    fun getDeviceName(): String {
        var manufactured = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive. For example, manufacturer "x" and model "x1" give "X1",
        // while model "y2" gives "X y2".
        return if (model.startsWith(manufactured)) {
            capitalizeFirst(model)
        } else {
            manufactured = capitalizeFirst(manufactured)
            "$manufactured $model"
        }
    }

    /**
     * Rastgele bir uuid değeri üretir.
     */
    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Verilen metnin MD5 özetini onaltılık string olarak döndürür.
     * @param source özeti alınacak veri
     */
    fun md5(source: String): String? {
        return try {
            val md = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8, so the digest depends on that encoding.
            val messageDig = md.digest(source.toByteArray())
            val hex = StringBuffer()
            for (messDig in messageDig) {
                var h = Integer.toHexString((0xFF and messDig.toInt()) + 0x100)
                h = h.substring(1)
                hex.append(h)
            }
            hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // A missing MD5 provider yields null instead of a hash.
            null
        }
    }

    /**
     * Bu metot cihazın ekran yüksekliğini döndürür.
     * @return cihaz ekran yüksekliğini döndürür.
     */
    fun getScreenHeight(): Int {
        // Uses system resources, so it needs no Context and ignores app-level configuration
        // overrides.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Bu metot cihazın ekran genişliğini döndürür.
     * @return cihaz ekran genişliğini döndürür.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getFilteredModels(context: Context): List<DudeModel> {
        val instance = PrefsStore.factory.getInstance(context)!!
        val toopMax = instance.toopMax
        val pendingLists: MutableList<DudeModel> = mutableListOf()
        // With no toopMax value, or an empty one, no campaigns are loaded and an empty list is
        // returned.
        if(toopMax != null && toopMax != ""){
            try {
                // kampanya listesi alınıyor
                val list = DataRepository.getSuggestionList(context)
                // Get list of packages installed on the device
                val userAppsList = AppUtils.getUserAppsJson(context)
                if(list != null && list.campaigns != null && list.campaigns!!.isNotEmpty()) {
                    val allCampaigns: MutableList<DudeModel> = list.campaigns!!
                    // cihazda zaten yüklü olan uygulamalar listeden çıkarılır
                    val removeList = arrayListOf<DudeModel>()
                    for (filterItem in allCampaigns) {
                        // A campaign with a null package name throws here; the catch below then
                        // returns an empty list, even for campaigns already checked.
                        val packageName = filterItem.packageName!!
                        // The installed list is one JSON string, so the package name is matched
                        // with its surrounding quotes to count only whole entries as installed.
                        if(userAppsList.contains("\"$packageName\"")) {
                            removeList.add(filterItem)
                        }
                    }
                    if(removeList.size > 0) {
                        // allCampaigns is the same list object as list.campaigns, so installed
                        // entries are removed from that list in place.
                        allCampaigns.removeAll(removeList)
                    }
                    pendingLists.addAll(allCampaigns)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return pendingLists
    }

    fun getAppVersionCode(context: Context): Int {
        val packageManager: PackageManager = context.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)

        // Versiyon koduna erişim API level'e göre değişiyor
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt keeps only the low 32 bits of longVersionCode, which drops any major version
            // part.
            packageInfo.longVersionCode.toInt()
        } else {
            packageInfo.versionCode
        }
    }

    /**
     * Uygulama ekran pozisyonunu kontrol etmek için üretildi.
     * @return yatay ekranda olma durumu
     */
    fun isLandscape(resources: Resources): Boolean {
        val orientation = resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Bu metot cihazın lollipop işletim sistemine sahip olup olmamasının kontrolünü sağlıyor.
     * @return işletim sisteminde lollipop olup olmama durumunu bildiren boolean değişken.
     */
    fun isLollipopOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun isAppInstalled(uri: String?, context: Context): Boolean {
        try {
            var pm = context.packageManager
            // Both an unknown package and a null uri end up as false.
            pm.getApplicationInfo(uri!!, 0)
            return true
        } catch (e: Exception) {
            return false
        }
    }



    fun launchApp(context: Context, uri: String?){
        if(isAppInstalled(uri, context)){
            val packageManager = context.packageManager
            // When the package has no launch intent, nothing is started.
            val launchIntent =  packageManager.getLaunchIntentForPackage(uri!!)
            launchIntent?.let { context.startActivity(it) }//null ise bir işlem yapma
        }
    }

    fun openWebViewActivity(context: Context, url: String?) {
        if(url == null){
            return
        }
        val webViewIntent = Intent(context, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("URL", url)
        webViewIntent.putExtras(bundle)
        // NEW_TASK allows starting from a non-Activity context.
        webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(webViewIntent)
    }



    fun loadWebViewUrl(iclickWebview: WebView, uri: String?){
        // A null uri throws here.
        iclickWebview.loadUrl(uri!!)
    }
    fun loadCustomWebViewUrl(myCustomWebView: MyCustomWebView, uri: String?){
        // A null uri throws here.
        myCustomWebView.loadUrl(uri!!)
    }


}
