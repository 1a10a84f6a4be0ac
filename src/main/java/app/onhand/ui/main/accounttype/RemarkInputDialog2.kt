/*
 * Collects a remark and an optional label in a dialog, then hands one combined string to a
 * listener. initView runs from onViewCreated and fills the views from the constructor values. It
 * also wires the label list from BillUtils, the label toggle and a RemarkDialog for typing label
 * text. All of these share the labelSelected flag and the label text view. On confirm that state
 * is read back, validated and joined, and the dialog dismisses itself.
 */
package app.onhand.ui.main.accounttype

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.bill.adapter.LabelColorAdapter
import app.onhand.accounttype.RemarkDialog
import com.ly.account.onhand.R
import com.ly.account.onhand.bean.LabelBean
import com.ly.account.onhand.util.BillUtils
import com.ly.account.onhand.util.ToastUtils

open class RemarkInputDialog2 : BaseDialogFragment {
    private var labelAdapter: LabelColorAdapter? = null
    private var listener: OnRemarkListener? = null
    val hostActivity: FragmentActivity
        get() = requireActivity()
    private val remark: String?
    private var labelSelected = false
    private val label: String?
    private var remarkDialog: RemarkDialog? = null
    /**
     * Replaced in initView; the item click handler indexes this list by adapter position, so it
     * must match what the adapter was given.
     */
    private var labels: List<LabelBean> = ArrayList()

    /**
     * A non-empty label starts the dialog in the selected state with that text shown.
     */
    constructor(mactivity: FragmentActivity?, remark: String?, label: String?) {
        this.remark = remark
        this.label = label
    }

    fun initView() {
        isCancelable = true
        // TextUtils.isEmpty is true for both null and an empty string, so neither overwrites the
        // layout's default text.
        if (!TextUtils.isEmpty(remark)) {
            requireView().findViewById<EditText>(R.id.et_remark).setText(remark)
        }
        if (!TextUtils.isEmpty(label)) {
            requireView().findViewById<ImageView>(R.id.iv_label)
                .setImageResource(R.mipmap.ic_label_checked)
            labelSelected = true
            requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.et_label_content).text = label
        }
        labels = BillUtils.getBillLabel()
        // With no stored labels the whole title row is hidden and no adapter is created.
        if (labels == null || labels.isEmpty() || labels.size <= 0) {
            requireView().findViewById<LinearLayout>(R.id.ly_top_title).visibility = View.GONE
        } else {
            labelAdapter = LabelColorAdapter(hostActivity)
            val labelView = requireView().findViewById<RecyclerView>(R.id.ry_label)
            labelView?.adapter = labelAdapter
            labelAdapter!!.setNewData(labels)
            // Picking a label turns selection on even if the toggle was off, and replaces any
            // typed label text with that item's content.
            labelAdapter!!.setOnItemClickListener { adapter, view, position ->
                requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.ic_label_checked)
                requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
                labelSelected = true
                requireView().findViewById<TextView>(R.id.et_label_content).text =
                    labels.get(position).labelContent
            }
        }
        requireView().findViewById<TextView>(R.id.tv_label).setOnClickListener {
            // Toggling off clears the label text, so toggling back on shows an empty label rather
            // than the earlier one.
            labelSelected = !labelSelected
            if (labelSelected) {
                requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.ic_label_checked)
                requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_label)
                    .setImageResource(R.mipmap.ic_label_unchecked)
                requireView().findViewById<TextView>(R.id.et_label_content).text = ""
                requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.et_label_content).setOnClickListener { }
        requireView().findViewById<ImageView>(R.id.iv_colse_label).setOnClickListener {
            requireView().findViewById<TextView>(R.id.et_label_content).text = ""
        }
        requireView().findViewById<TextView>(R.id.et_label_content)
            .setOnClickListener {
                // One RemarkDialog is created lazily and reused; its listener is replaced on every
                // tap so the callback always targets this view.
                if (remarkDialog == null) {
                    remarkDialog =
                        RemarkDialog(hostActivity)
                }
                remarkDialog!!.setListener(object : RemarkDialog.OnRemarkListener {
                    override fun getRemark(remark: String) {
                        // Text arriving after the label was toggled off is discarded.
                        if (labelSelected) {
                            requireView().findViewById<ImageView>(R.id.iv_colse_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.et_label_content).text =
                                remark
                        }
                    }
                })
                // showNow commits the fragment transaction immediately instead of queueing it.
                remarkDialog!!.showNow(
                    hostActivity.supportFragmentManager,
                    "mInputLablDialog"
                )
            }
        requireView().findViewById<TextView>(R.id.tv_canlel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // A selected label with blank or whitespace-only text keeps the dialog open, and the
            // listener is not called.
            if (labelSelected) {
                val labelContent =
                    requireView().findViewById<TextView>(R.id.et_label_content).text.toString()
                if (labelContent.trim().isEmpty()) {
                    ToastUtils.showLong("标签不能为空")
                    return@setOnClickListener
                }
            }
            // With no listener set, confirm still dismisses and the input is lost. For example,
            // label "Food" and remark " lunch " give "Food", then the separator, then "lunch";
            // with no label the result is just "lunch".
            if (listener != null) {
                val result: String
                // label and remark are joined with the "^z#bq" separator
                result = if (labelSelected) {
                    requireView().findViewById<TextView>(R.id.et_label_content).text.toString()
                        .trim() + "^z#bq" + requireView().findViewById<EditText>(R.id.et_remark).text.toString()
                        .trim()
                } else {
                    requireView().findViewById<EditText>(R.id.et_remark).text.toString()
                        .trim()
                }
                listener!!.getRemark(result)
            }
            dismiss()
        }
    }

    fun setListener(onClickListen: OnRemarkListener) {
        this.listener = onClickListen
    }

    /**
     * initView calls requireView, which only succeeds once the view exists, so it has to run here
     * and not in the constructor.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    interface OnRemarkListener {
        fun getRemark(result: String?)
    }

    override val headerView: Int
        get() = R.layout.dialog_remark_input
    override val dimAmount: Float
        get() = 0.8f
}
