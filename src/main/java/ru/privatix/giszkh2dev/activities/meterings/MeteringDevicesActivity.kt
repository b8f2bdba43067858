package ru.privatix.giszkh2dev.activities.meterings

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import bolts.Task
import com.afollestad.materialdialogs.MaterialDialog
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.App
import ru.privatix.giszkh2dev.activities.BaseActivity
import ru.privatix.giszkh2dev.adapters.MeteringDevicesAdapter
import ru.privatix.giszkh2dev.databinding.ActivityMeteringDevicesBinding
import ru.privatix.giszkh2dev.models.AddressData
import ru.privatix.giszkh2dev.models.domain.MeteringDevice
import ru.privatix.giszkh2dev.models.domain.Resource
import ru.privatix.giszkh2dev.repository.MeteringRepository
import ru.privatix.giszkh2dev.utils.FieldUtils
import ru.privatix.giszkh2dev.utils.FileUtils

class MeteringDevicesActivity : BaseActivity() {

    /**
     * Сообщение, отобоажаемое когда устройств не найдено
     */
    private lateinit var textNothingFound: String

    /**
     * Holds the dialog on screen, or null when none is shown. showDialog checks it so that a
     * second dialog is not stacked on top.
     */
    private var dialog: MaterialDialog? = null
    private lateinit var adapter: MeteringDevicesAdapter

    // region View binding

    private val binding by viewBinding(ActivityMeteringDevicesBinding::bind)

    // endregion

    companion object

    // region Функции загрузки

    // Сохранённый или загруженный список УУ для адреса
    private fun getMeteringDevices(data: AddressData): Task<Pair<List<MeteringDevice>?, String>> {

        // A cached list is returned in its stored order, and only a freshly loaded one is sorted.
        // Device numbers that are not integers give null and sort before all numeric ones, and
        // "10" sorts after "9".
        val devices = data.meteringDeviceList

        // Если найден, то вернуть его
        return if (devices != null)
        // Вернуть результат
            Task.forResult(Pair(devices, textNothingFound))

        // Иначе, загрузить приборы учёта
        else
           MeteringRepository.loadMeteringDevices(data)
               .onSuccess(
                   { _ ->
                       // Отсортировать приборы по номеру, а их услуги по названию
                       Pair(data.meteringDeviceList?.sortedWith( compareBy (
                           { it.meteringDeviceNumber.toIntOrNull() }
                       )
                       )?.map { device ->

                           device.municipalResources = device.municipalResources.sortedWith(
                               compareBy { it.resourceNameSafe })
                           // Each device is changed in place, so its resources stay sorted on the
                           // objects kept in data.meteringDeviceList, while that list keeps its
                           // own order.
                           device

                       }, textNothingFound)
                   },
                   Task.UI_THREAD_EXECUTOR
               )
    }

    /**
     * Загрузить список счётчиков
     */
    private fun loadDevices(){

        // Если есть интернет
        if (FileUtils.isNetworkAvailable(this)) {

            // Найти или загрузить приборы учёта
            val loadTask = getMeteringDevices(App.getStateOrNew().currentAddressDataSafe)

                // Если успешно выполнено, то отобразить результат
                .onSuccess({ task ->
                       val (devices, error) = task.result

                       // Отобразить найденные счётчики
                       showDevices(devices, error)

                }, Task.UI_THREAD_EXECUTOR, null)

            // Запустить выполнение загрузки
            loadAsync(loadTask, null)

        // Если интернета нет
        } else {

            // Отобразить сообщение от отсутствии интернета
            showErrorDialog(R.string.common_network_error, R.string.common_close) {
                // Closing the network error shows noDataText in the empty block, and the device
                // list visibility is left as it was.
                showEmptyMessage()
            }
        }
    }

    // endregion

    // region Функции отображения

    // Открыть экран показаний для переданного прибора и услуги
    private fun openReadings(device: MeteringDevice, resource: Resource, account: String) {

        // Request code 111 must match the check in onActivityResult, or the reload after the
        // readings screen won't run.
        val intent = Intent(this, ReadingsActivity::class.java)
        val gson = App.getGson()

        // Открыть экран с передачей прибора и услуги
        startActivityForResult(
            intent
                .putExtra("EXTRA_DEVICE", gson.toJson(device))
                .putExtra("EXTRA_RESOURCE", gson.toJson(resource))
                .putExtra("EXTRA_ACCOUNT", account),
            111
        )
    }

    /**
     * Отобразить сообщение, если устройств не найдено
     */
    private fun showEmptyMessage(){
        // This uses noDataText, not the textNothingFound message that showDevices gets for an
        // empty result.
        binding.alertView.alertText.text = noDataText
        binding.alertView.alertLayout.visibility = android.view.View.VISIBLE
    }

    /**
     * Отобразить список устройств
     * @param devices   Список устройств
     * @param error     Сообщение для всех счётчиков (если счётчиков нет)
     */
    private fun showDevices(devices: List<MeteringDevice>?, error: String) {

        // Если список не пуст
        if (!devices.isNullOrEmpty()) {

            // Скрыть блок отстутствующих данных
            binding.alertView.alertLayout.visibility = android.view.View.GONE

            // Отобразить список счётчиков
            binding.list.visibility = android.view.View.VISIBLE

            // Заполнить список счётчиков
            adapter.setDevices(devices)

        // Если список пуст
        } else {

            // Отобразить блок отсутствия данных
            binding.alertView.alertText.text  = error
            // Both a null and an empty device list end up here.
            binding.alertView.alertLayout.visibility = android.view.View.VISIBLE

            // Убрать список счётчиков
            binding.list.visibility = android.view.View.GONE
        }
    }

    // endregion

    // region Вспомогательные функции и переопределённые методы

    /**
     * Показать сообщение об ошибке
     * @param contentResId  ID строки текста сообщения
     * @param buttonResId   ID строки текста кнопка
     * @param callback      Метод обратного вызова
     */
    private fun showErrorDialog(
        @StringRes contentResId: Int,
        @StringRes buttonResId: Int, callback: Runnable
    )
    {
        val content = getString(contentResId)
        val button = getString(buttonResId)

        showDialog(content, button, callback)
    }

    /**
     * Отобразить диалог
     * @param content       Текст сообщения
     * @param button        Текст кнопки
     * @param callback      Метод обратного вызова при нажатии на кнопку
     */
    private fun showDialog(content: String, button: String, callback: Runnable) {

        // Because this runs on the UI thread, the isShowing check and the assignment run on one
        // thread, so two calls cannot both pass the check.
        runOnUiThread {

            // Если диалог уже отображён
            if (dialog?.isShowing == true)
            // Вернуть управление
                return@runOnUiThread

            // Отобразить диалог с ошибкой
            dialog = MaterialDialog.Builder(this)
                .title(getString(R.string.common_message))
                .content(content)
                .positiveText(button)
                .positiveColorRes(R.color.primary)
                .callback(object : MaterialDialog.ButtonCallback()
                    {
                        override fun onPositive(dlg: MaterialDialog) {
                            callback.run()
                        }
                    }
                )
                .cancelable(false)
                .show()

            // При закрытии диалога, убрать ссылку на него
            dialog?.setOnDismissListener {
                // Clearing the field after dismiss keeps dialog null whenever nothing is on
                // screen.
                dialog = null
            }
        }
    }

    /**
     * Обработать результат выполнения вложенной активити
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Если экран показаний вернул код 2000, то повторно загрузить данные с сервера
        if (requestCode == 111 && resultCode == ReadingsActivity.DASHBOARD_REFRESHED_RESULT_CODE)
        {
            // Сбросить список устройств, чтобы загрузить его заново
            App.getStateOrNew().currentAddressDataSafe.meteringDeviceList = null

            // Перезагрузить счётчики
            loadDevices()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Если состояние приложения не готово к использованию
        if(!isAppStateReady())
        // Вернуть управление
            return

        // Отобразить макет
        setContentView(R.layout.activity_metering_devices)

        // Настроить тулбар
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.back_arrow)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Инициализация сообщения, отображаемого когда устройств не найдено
        textNothingFound = getString(R.string.metering_devices_nothing_found)

        // Настроить список устройств
        adapter = MeteringDevicesAdapter(this) {
            // The account number is read when the item is tapped, so it follows the address
            // selected at that moment. If the first account has no number, an empty string is
            // passed.
            openReadings(it.meteringDevice, it.resource!!, App.getStateOrNew().currentAddressDataSafe.firstAccountSafe.accountNumber ?: "")
        }
        // Inside apply, `adapter` means the RecyclerView property, so the activity field needs the
        // explicit this@ qualifier.
        binding.list
            .apply { adapter = this@MeteringDevicesActivity.adapter }
            .apply { layoutManager = LinearLayoutManager(this@MeteringDevicesActivity) }

        // Инициализация блока с адресом
        FieldUtils.setupAddressLabel(binding.addressPager, true) {
            // Loading starts only from the address label callback. textNothingFound and adapter
            // must be set above, because loadDevices and showDevices read them.
            loadDevices()
        }
    }
}
