/*
 * Shows a form for adding a phone number and name to the black or white list, or for editing an
 * existing entry. onCreate applies the stored theme, inflates and checks the layout, builds the
 * form bindings, then reads the intent extras "type", "edit", "phone" and "name". These extras
 * choose the title and button text and prefill the fields. The phone field gets an
 * EntryTextWatcher, and the add button gets an AddBwClickListener. That listener shares the type
 * and the mutable isEdit and phone holders set up in onCreate.
 */
package callfilter.app.ui.bwlist

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import actions.AddBwClickListener

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import callfilter.app.R

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import forms.AddBwBinding

import kotlin.jvm.internal.Ref

import app.listeners.EntryTextWatcher
import app.listeners.InsetsPaddingListener

import serial.AddBlacklistBinding

class addBWActivity : AppCompatActivity() {

    /**
     * The outer binding built in onCreate. Its delegate is the form binding stored in formBinding
     * and binding.
     */
    lateinit var rootBinding: AddBlacklistBinding
    lateinit var formBinding: AddBwBinding
    // EntryTextWatcher reads the form under this name
    @JvmField var binding: AddBwBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val sp = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The theme is chosen before super.onCreate so the inflated form uses it. Unknown or
        // missing values fall back to Theme_CallFilter.
        when (sp.getString("theme_key", "default")) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // разметка экрана и проверка обязательных элементов
        val root = layoutInflater.inflate(R.layout.activity_add_b_w, null, false)
        val layout = root as CoordinatorLayout
        // Each lookup throws NullPointerException naming the missing resource ID. Only the button
        // and the two EditTexts are kept. The card and the four labels are only checked for
        // presence.
        val content = ViewBindings.findChildViewById<View>(root, R.id.content_w)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.content_w)
            )
        val button = ViewBindings.findChildViewById<MaterialButton>(content, R.id.buttonAdd)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.buttonAdd)
            )
        ViewBindings.findChildViewById<MaterialCardView>(content, R.id.cardAddToBlacklist)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.cardAddToBlacklist)
            )
        val nameField = ViewBindings.findChildViewById<EditText>(content, R.id.editTextName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.editTextName)
            )
        val phoneField = ViewBindings.findChildViewById<EditText>(content, R.id.editTextPhone)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.editTextPhone)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textName)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textNameHelper)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textNameHelper)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textNumber)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textNumber)
            )
        ViewBindings.findChildViewById<TextView>(content, R.id.textNumberHelper)
            ?: throw NullPointerException(
                "Missing required view with ID: " + content.resources.getResourceName(R.id.textNumberHelper)
            )
        // This cast only asserts that the content view is a ScrollView. It throws
        // ClassCastException otherwise.
        content as ScrollView

        rootBinding = AddBlacklistBinding(layout, AddBwBinding(button, nameField, phoneField, 15))
        setContentView(layout)

        formBinding = rootBinding.delegate as AddBwBinding
        // binding is assigned before EntryTextWatcher is created further down, so it already
        // points at the form when the watcher is attached.
        binding = formBinding

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.add_b_w)!!, InsetsPaddingListener(27))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val line = intent.extras
        // type is 1 both when there are no extras and when the key is absent. Later, 1 selects the
        // blacklist strings and any other value selects the whitelist strings.
        val type = line?.getInt("type", 1) ?: 1
        // edit is null only when the intent has no extras at all. With extras present, a missing
        // "edit" key reads as false.
        val edit = line?.getBoolean("edit")

        // isEdit starts as false. The phone holder starts with the "phone" extra, or "" when there
        // is none.
        val isEdit = Ref.BooleanRef()
        val phone = Ref.ObjectRef<String>()
        phone.element = line?.getString("phone") ?: ""
        var name: String = ""
        if(edit != null) {
            // Edit mode is entered only when the extras carry edit = true. In that case, phone and
            // name are read again from the extras.
            if(edit and (edit != null)){
                isEdit.element = true
                (formBinding.addButton as MaterialButton).isEnabled = true
                (formBinding.addButton as MaterialButton).text=getString(R.string.sBwEdit)

                line?.let {
                    phone.element = it.getString("phone").toString()
                    name = it.getString("name").toString()
                }
            }
        }

        // Any non-empty phone, whether it came for editing or was passed in for a new entry, is
        // written into the field and enables the button.
        if (phone.element != ""){
            (formBinding.editTextPhone as EditText).setText(phone.element)
            (formBinding.addButton as MaterialButton).isEnabled = true
        }

        // In edit mode, the button text set to sBwEdit above is overwritten here with
        // sBwEditTitle. For example, with edit absent and type 2, the else branch uses the
        // white-list title and sBwAddWhiteButton.
        if (isEdit.element){
            supportActionBar?.setTitle(getString(R.string.sBwEditTitle))
            (formBinding.addButton as MaterialButton).text=getString(R.string.sBwEditTitle)

            // записываем данные в поля
            (formBinding.editTextName as EditText).setText(name)
            (formBinding.editTextPhone as EditText).setText(phone.element)

        } else if (type == 1) {
            supportActionBar?.setTitle(getString(R.string.sBwAddBlackTitle))
            (formBinding.addButton as MaterialButton).text=getString(R.string.sBwAddBlackTitle)
        } else {
            supportActionBar?.setTitle(getString(R.string.sBwAddWhiteTitle))
            (formBinding.addButton as MaterialButton).text=getString(R.string.sBwAddWhiteButton)
        }

        // следим за вводом телефона
        val phoneInput = formBinding.editTextPhone as EditText
        // The watcher receives this activity and the phone field it observes.
        phoneInput.addTextChangedListener(EntryTextWatcher(this, phoneInput))

        // ссылка на кнопку
        var addButton = formBinding.addButton as MaterialButton
        // isEdit and phone are passed as Ref holders, so the listener gets the same objects whose
        // values were set above.
        addButton.setOnClickListener(AddBwClickListener(this, type, isEdit, phone))
    }

    // обработка клика домой
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, but the method still returns the superclass result.
        when (item.itemId) {
        // обрабатываем нажатие на кнопку Домой и закрываем экран
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
