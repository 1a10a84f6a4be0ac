/*
 * Persists bill records, recently used label strings and the list of bill types as JSON strings
 * through MmkvUtil, under the keys "billInfoList", "billLabelList" and "billTypeList". Gson
 * serialises on write, and a TypeToken list type drives parsing on read. Every write reads the
 * current string, changes the parsed list and writes the whole list back, with no in-memory cache
 * between calls. A missing or empty stored string reads as an empty list, except for bill types,
 * which fall back to an unsaved one-item default. The rest maps label strings to integer constants
 * and builds fixed label catalogues as new lists on each call.
 */
package com.ly.account.onhand.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.account.onhand.bean.BillLabelBean
import com.ly.account.onhand.bean.BillType
import com.ly.account.onhand.bean.LabelBean
import com.ly.account.onhand.bean.LocalBillInfo

/**
 * Holds no state besides the computed billTypeList property, so every call goes back to MmkvUtil
 * for current data.
 */
object BillUtils {
    /**
     * Replaces the whole stored bill list; nothing is merged with the previous content.
     */
    fun setBillList(list: List<LocalBillInfo>) {
        // An empty list is stored as the empty string, not as "[]", so getBillList takes its early
        // return and yields a new empty ArrayList.
        if (list.isEmpty()) {
            MmkvUtil.set("billInfoList", "")
            return
        }
        val gson = Gson()
        MmkvUtil.set("billInfoList", gson.toJson(list))
    }

    /**
     * Parses the stored string anew on each call, so changes to the returned list are not saved
     * until it is passed back to setBillList.
     */
    fun getBillList(): ArrayList<LocalBillInfo> {
        val json = MmkvUtil.getString("billInfoList")
        // TextUtils.isEmpty is true for null as well as for the empty string, so a key never
        // written and a list cleared by setBillList(emptyList()) both end here.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds LocalBillInfo objects instead of generic maps; Gson produces an ArrayList for a
        // List type, which matches the declared return type.
        return gson.fromJson(
            json,
            object : TypeToken<List<LocalBillInfo>>() {}.type
        )
    }

    /**
     * Returns the labels as setBillLabel left them, newest first; an empty or cleared key gives a
     * new empty list.
     */
    fun getBillLabel(): ArrayList<LabelBean> {
        val json = MmkvUtil.getString("billLabelList")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val gson = Gson()
        // Parsing uses the same TypeToken pattern as getBillList, here with LabelBean as the
        // element type.
        return gson.fromJson(
            json,
            object : TypeToken<List<LabelBean>>() {}.type
        )
    }

    /**
     * After this, getBillLabel returns an empty list and the next setBillLabel starts a fresh
     * one-item list.
     */
    fun clearBillLabel() {
        MmkvUtil.set("billLabelList", "")
    }
    /**
     * After this, getBillTypeList returns its unsaved default again, and the next insertBillType
     * reseeds the stored list with the "标准账本" entry before adding.
     */
    fun clearBillType(){
        MmkvUtil.set("billTypeList","")
    }

    /**
     * Pushes a label onto the front of the stored recent-label list and caps the list at six
     * entries.
     */
    fun setBillLabel(label: String) {
        val gson = Gson()
        val json = MmkvUtil.getString("billLabelList")
        // First use, or use after clearBillLabel: the list holds only the new label, so no
        // trimming is needed.
        if (json.isNullOrEmpty()) {
            val list = arrayListOf<LabelBean>()
            list.add(LabelBean(label))
            MmkvUtil.set("billLabelList", gson.toJson(list))
            return
        }
        // The parsed list is an ArrayList, so the new label can be inserted in place before
        // trimming.
        val list = gson.fromJson<ArrayList<LabelBean>>(
            json,
            object : TypeToken<List<LabelBean>>() {}.type
        )
        // Inserting at index 0 keeps the list newest first; the label is not compared with
        // existing entries, so adding the same label twice leaves two copies.
        list.add(0, LabelBean(label))
        //最多保留最近的6个标签
        val newList = when {
            // Worked case: six stored labels plus the new one give size 7, and subList(0,6) drops
            // the oldest; with five stored the size is 6 and all six are kept. subList is a view,
            // so it is copied into a new ArrayList before serialising.
            list.size >=6 -> {
                ArrayList(list.subList(0,6))
            }
            else -> list
        }
        MmkvUtil.set("billLabelList", Gson().toJson(newList))
    }

    /**
     * Adds a bill type unless one with an equal billType string is already stored; when nothing is
     * stored, the default type is saved first.
     */
    fun insertBillType(billtype :BillType){
        var json = MmkvUtil.getString("billTypeList")
        //第一次进入 账本类型为空，需要加入一个标准账本
        val list = ArrayList<BillType>()
        val gson = Gson()
        // The default list is written at once, so it is already stored before the new type is
        // checked and appended. Inserting a type named "Travel" on first use stores two entries:
        // "标准账本" first, then "Travel".
        if (TextUtils.isEmpty(json)) {
            val newBillType = BillType()
            newBillType.billType = "标准账本"
            list.add(newBillType)
            MmkvUtil.set("billTypeList", gson.toJson(list))
        }
        // Re-reading here picks up either the freshly written default list or the existing value,
        // so the rest of the method follows a single path.
        json = MmkvUtil.getString("billTypeList")
        val list2 = gson.fromJson<ArrayList<BillType>>(
            json,
            object : TypeToken<List<BillType>>() {}.type
        )
        var state = false
        //避免重复添加
        for (i in 0..list2.size-1) {
            val item = list2[i]
            // Only the billType strings are compared, with equals; the other BillType fields play
            // no part in the duplicate check.
            if (billtype.billType.equals(item.billType)){
                state = true
            }
        }
        if (!state){
            list2.add(billtype)
        }
        // The list is written back even when nothing was added, which rewrites the same content.
        MmkvUtil.set("billTypeList",gson.toJson(list2))
        return
    }
    /**
     * Computed property: each read parses the stored JSON again through getBillTypeList, so two
     * reads return two separate lists.
     */
    val billTypeList: ArrayList<BillType>
        @JvmName("billTypeList") get() = getBillTypeList()

    /**
     * Returns the stored bill types, or a default list when nothing is stored.
     */
    fun getBillTypeList(): ArrayList<BillType> {
        val json = MmkvUtil.getString("billTypeList")
        // The default holding the "标准账本" entry is built in memory and not saved; only
        // insertBillType persists it. A stored "[]" is not empty, so it parses to an empty list
        // instead of this default.
        if (TextUtils.isEmpty(json)){
            val list = ArrayList<BillType>()
            val newBillType = BillType()
            newBillType.billType = "标准账本"
            list.add(newBillType)
            return list
        }
        val gson = Gson()
        // The parse uses the same TypeToken pattern as insertBillType, so both methods see the
        // same stored list.
        return gson.fromJson(
            json,
            object : TypeToken<List<BillType>>() {}.type
        )
    }

    /**
     * Removes every stored entry whose billType string equals the argument's, then saves the rest.
     */
    fun deleteBillType(billtype: BillType) {
        val json = MmkvUtil.getString("billTypeList")
        val list = ArrayList<BillType>()
        val gson = Gson()
        // With nothing stored, an empty list is saved, which Gson writes as "[]". From then on,
        // getBillTypeList returns an empty list instead of the default, and insertBillType no
        // longer seeds the default.
        if (TextUtils.isEmpty(json)){
            MmkvUtil.set("billTypeList",gson.toJson(list))
            return
        }
        val list2 = gson.fromJson<ArrayList<BillType>>(
            json,
            object : TypeToken<List<BillType>>() {}.type
        )
        // Walking from the last index down means a removal shifts only items already visited, so
        // adjacent matches are all checked. Example: [A, B, B] with B deleted visits index 2, then
        // 1, then 0 and leaves [A].
        for (i in list2.size -1 downTo 0){
            val item = list2[i]
            if (billtype.billType.equals(item.billType)){
                // List.remove with an element argument removes the first occurrence that is equal
                // to it under BillType.equals.
                list2.remove(list2[i])
            }
        }
        // The list is saved even when no entry matched.
        MmkvUtil.set("billTypeList",gson.toJson(list2))
        return
    }

    /**
     * Maps a label string to an integer constant by exact match, and falls back to the else branch
     * for any string not listed. Several labels share a value, and one branch lists two strings
     * for a single result. The else value, 2131558621, is also what one named label returns, so
     * the result alone does not show whether a match happened.
     */
    fun getLabelIcon(label: String): Int {
        // A when on a String compares with equals, so matching is sensitive to whitespace and to
        // any difference in characters, and the first matching branch wins.
        return when (label) {
            "\u5feb\u9012\u8fd0\u8f93\u8d39" -> 2131558523
            "\u79c1\u5bb6\u8f66\u8d39\u7528" -> 2131558574
            "\u94f6\u884c\u7406\u8d22\u6536\u76ca" -> 2131558621
            "\u4e3b\u8425\u4e1a\u52a1\u6536\u5165" -> 2131558652
            "\u9879\u76ee\u6295\u8d44\u6536\u76ca" -> 2131558603
            "\u53d1\u7968" -> 2131558463
            "\u5a5a\u5ac1" -> 2131558491
            "\u5bc4\u517b" -> 2131558515
            "\u623f\u4ea7" -> 2131558459
            "\u623f\u79df" -> 2131558467
            "\u68cb\u724c" -> 2131558549
            "\u6cb9\u8d39" -> 2131558609
            "\u767d\u4e8b" -> 2131558436
            "\u7a0e\u8d39" -> 2131558568
            "\u7ea2\u5305" -> 2131558487
            "\u805a\u4f1a" -> 2131558505
            "\u8bdd\u8d39" -> 2131558489
            "\u4ea4\u901a\u8d39" -> 2131558513
            "\u4f19\u98df\u8d39" -> 2131558496
            "\u5356\u5e9f\u54c1" -> 2131558537
            "\u533b\u7597\u8d39" -> 2131558632
            "\u533b\u836f\u8d39" -> 2131558632
            "\u57f9\u8bad\u73ed" -> 2131558438
            "\u5dee\u65c5\u8d39" -> 2131558528
            "\u62db\u5f85\u8d39" -> 2131558638
            "\u624b\u7eed\u8d39" -> 2131558578
            "\u6c34\u7535\u8d39" -> 2131558564
            "\u70df\u9152\u8336" -> 2131558622
            "\u8d2d\u8f66\u8d39" -> 2131558452
            "\u901a\u4fe1\u8d39" -> 2131558489
            "\u4e2d\u5956\u6536\u5165" -> 2131558640
            "\u4eba\u60c5\u5f80\u6765" -> 2131558560
            "\u4fdd\u5065\u836f\u54c1" -> 2131558434
            "\u503a\u5238\u6536\u76ca" -> 2131558644
            "\u4e54\u8fc1\u6536\u793c" -> 2131558551
            "\u4f18\u8d28\u4e3b\u7cae" -> 2131558636
            "\u4f11\u95f2\u5a31\u4e50" -> 2131558605
            "\u516c\u4ea4\u6253\u8f66" -> 2131558452
            "\u5176\u4ed6\u5a31\u4e50" -> 2131558553
            "\u5176\u4ed6\u652f\u51fa" -> 2131558555
            "\u516c\u5171\u4ea4\u901a" -> 2131558473
            "\u5185\u5916\u9a71\u866b" -> 2131558543
            "\u505a\u8d26\u62a5\u7a0e" -> 2131558654
            "\u526f\u4e1a\u6536\u5165" -> 2131558465
            "\u529e\u516c\u7528\u54c1" -> 2131558432
            "\u5229\u606f\u652f\u51fa" -> 2131558529
            "\u5229\u606f\u6536\u5165" -> 2131558529
            "\u529e\u516c\u8bbe\u5907" -> 2131558430
            "\u517c\u804c\u6536\u5165" -> 2131558519
            "\u5316\u5986\u9970\u54c1" -> 2131558499
            "\u5347\u5b66\u6536\u793c" -> 2131558580
            "\u52a0\u73ed\u6536\u5165" -> 2131558500
            "\u533b\u7597\u4fdd\u5065" -> 2131558632
            "\u533b\u7597\u62a4\u7406" -> 2131558624
            "\u5458\u5de5\u5de5\u8d44" -> 2131558485
            "\u5458\u5de5\u63d0\u6210" -> 2131558619
            "\u5458\u5de5\u793e\u4fdd" -> 2131558617
            "\u5458\u5de5\u798f\u5229" -> 2131558613
            "\u5305\u88c5\u8017\u6750" -> 2131558440
            "\u53ef\u7231\u670d\u9970" -> 2131558521
            "\u5404\u7c7b\u4fdd\u9669" -> 2131558478
            "\u5988\u5988\u7528\u54c1" -> 2131558539
            "\u57fa\u91d1\u6536\u76ca" -> 2131558511
            "\u5a5a\u5ac1\u6536\u793c" -> 2131558493
            "\u5b66\u4e60\u8fdb\u4fee" -> 2131558438
            "\u5956\u91d1\u6536\u5165" -> 2131558509
            "\u5b9d\u5b9d\u5176\u4ed6" -> 2131558426
            "\u5b9d\u5b9d\u7528\u54c1" -> 2131558428
            "\u5b5d\u656c\u957f\u8f88" -> 2131558599
            "\u5b9a\u671f\u4f53\u68c0" -> 2131558457
            "\u5ba0\u7269\u5bc4\u5356" -> 2131558450
            "\u5ba0\u7269\u5b9d\u8d1d" -> 2131558448
            "\u5bb6\u7535\u5bb6\u5177" -> 2131558503
            "\u5bff\u8fb0\u6536\u793c" -> 2131558562
            "\u5e72\u51c0\u7897\u5177" -> 2131558476
            "\u5e73\u53f0\u63a8\u5e7f" -> 2131558545
            "\u5e7f\u544a\u8d39\u7528" -> 2131558471
            "\u5de5\u8d44\u6536\u5165" -> 2131558485
            "\u610f\u5916\u4e22\u5931" -> 2131558628
            "\u610f\u5916\u6765\u94b1" -> 2131558630
            "\u6237\u5916\u88c5\u5907" -> 2131558498
            "\u623f\u5c4b\u7269\u7ba1" -> 2131558595
            "\u6258\u8fd0\u56de\u5bb6" -> 2131558587
            "\u6253\u8f66\u79df\u8f66" -> 2131558452
            "\u6295\u8d44\u4e8f\u635f" -> 2131558589
            "\u6295\u8d44\u5206\u7ea2" -> 2131558468
            "\u6295\u8d44\u6536\u5165" -> 2131558591
            "\u65e9\u5348\u665a\u9910" -> 2131558646
            "\u65e5\u5e38\u7528\u54c1" -> 2131558557
            "\u65e5\u5e38\u8d2d\u7269" -> 2131558446
            "\u65e5\u5e38\u996e\u98df" -> 2131558646
            "\u65c5\u6e38\u5ea6\u5047" -> 2131558528
            "\u67f4\u7c73\u6cb9\u76d0" -> 2131558444
            "\u6c34\u679c\u96f6\u98df" -> 2131558572
            "\u6c34\u7535\u7164\u6c14", "\u6c34\u7535\u71c3\u6c14" -> 2131558566
            "\u6d17\u62a4\u7528\u54c1" -> 2131558597
            "\u6de1\u5b9a\u7edd\u80b2" -> 2131558454
            "\u6e05\u6d01\u5de5\u5177" -> 2131558547
            "\u6ee1\u6708\u6536\u793c" -> 2131558541
            "\u7269\u4e1a\u7ba1\u7406" -> 2131558595
            "\u70c2\u8d26\u635f\u5931" -> 2131558533
            "\u73cd\u85cf\u73a9\u5177" -> 2131558607
            "\u7406\u8d22\u6536\u5165" -> 2131558591
            "\u767d\u4e8b\u6536\u793c" -> 2131558436
            "\u75ab\u82d7\u6253\u9488" -> 2131558626
            "\u793c\u91d1\u6536\u5165" -> 2131558525
            "\u79df\u8d41\u6240\u5f97" -> 2131558642
            "\u7ba1\u7406\u5206\u7c7b" -> 2131558480
            "\u7ef4\u4fee\u4fdd\u517b" -> 2131558593
            "\u7f5a\u6b3e\u8d54\u507f" -> 2131558461
            "\u805a\u4f1a\u805a\u9910" -> 2131558505
            "\u7ecf\u8425\u6240\u5f97" -> 2131558517
            "\u80a1\u4e1c\u5206\u7ea2" -> 2131558468
            "\u80a1\u7968\u6536\u76ca" -> 2131558482
            "\u8212\u670d\u7a9d\u5177" -> 2131558570
            "\u88c5\u4fee\u5de5\u4eba" -> 2131558650
            "\u88c5\u4fee\u6750\u6599" -> 2131558648
            "\u8863\u670d\u88e4\u5b50" -> 2131558611
            "\u8d85\u5e02\u8d2d\u7269" -> 2131558446
            "\u8d2d\u7f6e\u8d39\u7528" -> 2131558484
            "\u8fd0\u52a8\u5065\u8eab" -> 2131558607
            "\u9000\u7a0e\u6536\u5165" -> 2131558585
            "\u8f66\u8d37\u623f\u8d37" -> 2131558442
            "\u9001\u793c\u8bf7\u5ba2" -> 2131558576
            "\u8fd0\u8425\u6742\u8d39" -> 2131558634
            "\u8fdb\u8d27\u652f\u51fa" -> 2131558507
            "\u9000\u8d27\u9000\u94b1" -> 2131558582
            "\u901a\u8baf\u7f51\u7edc" -> 2131558489
            "\u978b\u5e3d\u5305\u5305" -> 2131558601
            "\u96f6\u98df\u5956\u52b1" -> 2131558527
            "\u7269\u4e1a\u7ba1\u7406\u8d39" -> 2131558595
            else -> 2131558621
        }
    }

    /**
     * Builds a new 30-entry list on each call; each BillLabelBean takes two integer constants and
     * a label string. In the first entry the second integer, 2131558507, is the value getLabelIcon
     * returns for the same string.
     */
    fun getBusinessBillLabels(): List<BillLabelBean> {
        // A fresh ArrayList per call means a caller holding the result never sees another caller's
        // changes, and list positions stay the same across calls.
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558506, 2131558507, "\u8fdb\u8d27\u652f\u51fa"))
        list.add(BillLabelBean(2131558439, 2131558440, "\u5305\u88c5\u8017\u6750"))
        list.add(BillLabelBean(2131558474, 2131558485, "\u5458\u5de5\u5de5\u8d44"))
        list.add(BillLabelBean(2131558618, 2131558619, "\u5458\u5de5\u63d0\u6210"))
        list.add(BillLabelBean(2131558466, 2131558467, "\u623f\u79df"))
        list.add(BillLabelBean(2131558565, 2131558566, "\u6c34\u7535\u7164\u6c14"))
        list.add(BillLabelBean(2131558594, 2131558595, "\u7269\u4e1a\u7ba1\u7406\u8d39"))
        list.add(BillLabelBean(2131558645, 2131558646, "\u65e5\u5e38\u996e\u98df"))
        list.add(BillLabelBean(2131558612, 2131558613, "\u5458\u5de5\u798f\u5229"))
        list.add(BillLabelBean(2131558616, 2131558617, "\u5458\u5de5\u793e\u4fdd"))
        list.add(BillLabelBean(2131558488, 2131558489, "\u901a\u4fe1\u8d39"))
        list.add(BillLabelBean(2131558608, 2131558609, "\u6cb9\u8d39"))
        list.add(BillLabelBean(2131558431, 2131558432, "\u529e\u516c\u7528\u54c1"))
        list.add(BillLabelBean(2131558522, 2131558523, "\u5feb\u9012\u8fd0\u8f93\u8d39"))
        list.add(BillLabelBean(2131558512, 2131558513, "\u4ea4\u901a\u8d39"))
        // The pair 2131558531, 2131558528 recurs with other strings in several catalogues; each
        // entry is its own constructor call, so editing one does not change the others.
        list.add(BillLabelBean(2131558531, 2131558528, "\u5dee\u65c5\u8d39"))
        list.add(BillLabelBean(2131558637, 2131558638, "\u62db\u5f85\u8d39"))
        list.add(BillLabelBean(2131558429, 2131558430, "\u529e\u516c\u8bbe\u5907"))
        list.add(BillLabelBean(2131558458, 2131558459, "\u623f\u4ea7"))
        list.add(BillLabelBean(2131558567, 2131558568, "\u7a0e\u8d39"))
        list.add(BillLabelBean(2131558633, 2131558634, "\u8fd0\u8425\u6742\u8d39"))
        list.add(BillLabelBean(2131558451, 2131558452, "\u8d2d\u8f66\u8d39"))
        list.add(BillLabelBean(2131558653, 2131558654, "\u505a\u8d26\u62a5\u7a0e"))
        list.add(BillLabelBean(2131558462, 2131558463, "\u53d1\u7968"))
        list.add(BillLabelBean(2131558470, 2131558471, "\u5e7f\u544a\u8d39\u7528"))
        list.add(BillLabelBean(2131558544, 2131558545, "\u5e73\u53f0\u63a8\u5e7f"))
        list.add(BillLabelBean(2131558469, 2131558468, "\u80a1\u4e1c\u5206\u7ea2"))
        list.add(BillLabelBean(2131558532, 2131558533, "\u70c2\u8d26\u635f\u5931"))
        list.add(BillLabelBean(2131558460, 2131558461, "\u7f5a\u6b3e\u8d54\u507f"))
        // An entry with these exact arguments also ends getDailyBillLabels, getfamilyBillLabels,
        // getStandBillLabels and getFinancialBillLabels.
        list.add(BillLabelBean(2131558554, 2131558555, "\u5176\u4ed6\u652f\u51fa"))
        return list
    }

    /**
     * Builds a new 23-entry list on each call, in the order the entries are added.
     */
    fun getDailyBillLabels(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558645, 2131558646, "\u65e9\u5348\u665a\u9910"))
        // The pair 2131558730, 2131558622 with this string also appears in getfamilyBillLabels,
        // getStandBillLabels and getFinancialBillLabels.
        list.add(BillLabelBean(2131558730, 2131558622, "\u70df\u9152\u8336"))
        list.add(BillLabelBean(2131558571, 2131558572, "\u6c34\u679c\u96f6\u98df"))
        list.add(BillLabelBean(2131558472, 2131558473, "\u516c\u5171\u4ea4\u901a"))
        list.add(BillLabelBean(2131558556, 2131558557, "\u65e5\u5e38\u7528\u54c1"))
        list.add(BillLabelBean(2131558445, 2131558446, "\u8d85\u5e02\u8d2d\u7269"))
        list.add(BillLabelBean(2131558596, 2131558597, "\u6d17\u62a4\u7528\u54c1"))
        list.add(BillLabelBean(2131558565, 2131558566, "\u6c34\u7535\u71c3\u6c14"))
        list.add(BillLabelBean(2131558451, 2131558452, "\u6253\u8f66\u79df\u8f66"))
        list.add(BillLabelBean(2131558437, 2131558438, "\u57f9\u8bad\u73ed"))
        list.add(BillLabelBean(2131558610, 2131558611, "\u8863\u670d\u88e4\u5b50"))
        list.add(BillLabelBean(2131558600, 2131558601, "\u978b\u5e3d\u5305\u5305"))
        list.add(BillLabelBean(2131558466, 2131558467, "\u623f\u79df"))
        list.add(BillLabelBean(2131558488, 2131558489, "\u8bdd\u8d39"))
        list.add(BillLabelBean(2131558531, 2131558528, "\u65c5\u6e38\u5ea6\u5047"))
        list.add(BillLabelBean(2131558631, 2131558632, "\u533b\u836f\u8d39"))
        list.add(BillLabelBean(2131558705, 2131558499, "\u5316\u5986\u9970\u54c1"))
        list.add(BillLabelBean(2131558606, 2131558607, "\u8fd0\u52a8\u5065\u8eab"))
        list.add(BillLabelBean(2131558604, 2131558605, "\u4f11\u95f2\u5a31\u4e50"))
        list.add(BillLabelBean(2131558447, 2131558448, "\u5ba0\u7269\u5b9d\u8d1d"))
        list.add(BillLabelBean(2131558598, 2131558599, "\u5b5d\u656c\u957f\u8f88"))
        list.add(BillLabelBean(2131558575, 2131558576, "\u9001\u793c\u8bf7\u5ba2"))
        list.add(BillLabelBean(2131558554, 2131558555, "\u5176\u4ed6\u652f\u51fa"))
        return list
    }

    /**
     * Builds 8 entries; they are the first eight entries of getStandBillLabels2, with the same
     * arguments and in the same order.
     */
    fun getDailyBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558474, 2131558485, "\u5de5\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558508, 2131558509, "\u5956\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558516, 2131558517, "\u7ecf\u8425\u6240\u5f97"))
        list.add(BillLabelBean(2131558530, 2131558529, "\u5229\u606f\u6536\u5165"))
        list.add(BillLabelBean(2131558518, 2131558519, "\u517c\u804c\u6536\u5165"))
        list.add(BillLabelBean(2131558590, 2131558591, "\u6295\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558524, 2131558525, "\u793c\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558629, 2131558630, "\u610f\u5916\u6765\u94b1"))
        return list
    }

    /**
     * Builds a new 18-entry list on each call; the final entry repeats the 2131558531, 2131558528
     * pair and the string used in getDailyBillLabels.
     */
    fun getPetyBillLabels(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558453,2131558454,"\u6de1\u5b9a\u7edd\u80b2"))
        list.add(BillLabelBean(2131558456,2131558457,"\u5b9a\u671f\u4f53\u68c0"))
        list.add(BillLabelBean(2131558433,2131558434,"\u4fdd\u5065\u836f\u54c1"))
        list.add(BillLabelBean(2131558546,2131558547,"\u6e05\u6d01\u5de5\u5177"))
        list.add(BillLabelBean(2131558625,2131558626,"\u75ab\u82d7\u6253\u9488"))
        list.add(BillLabelBean(2131558542,2131558543,"\u5185\u5916\u9a71\u866b"))
        list.add(BillLabelBean(2131558569,2131558570,"\u8212\u670d\u7a9d\u5177"))
        list.add(BillLabelBean(2131558520,2131558521,"\u53ef\u7231\u670d\u9970"))
        list.add(BillLabelBean(2131558475,2131558476,"\u5e72\u51c0\u7897\u5177"))
        list.add(BillLabelBean(2131558606,2131558607,"\u73cd\u85cf\u73a9\u5177"))
        list.add(BillLabelBean(2131558526,2131558527,"\u96f6\u98df\u5956\u52b1"))
        list.add(BillLabelBean(2131558497,2131558498,"\u6237\u5916\u88c5\u5907"))
        list.add(BillLabelBean(2131558596,2131558597,"\u6d17\u62a4\u7528\u54c1"))
        list.add(BillLabelBean(2131558635,2131558636,"\u4f18\u8d28\u4e3b\u7cae"))
        list.add(BillLabelBean(2131558586,2131558587,"\u6258\u8fd0\u56de\u5bb6"))
        list.add(BillLabelBean(2131558514,2131558515,"\u5bc4\u517b"))
        list.add(BillLabelBean(2131558483,2131558484,"\u8d2d\u7f6e\u8d39\u7528"))
        list.add(BillLabelBean(2131558531,2131558528,"\u65c5\u6e38\u5ea6\u5047"))
        return list
    }

    /**
     * Builds a new 5-entry list on each call, as the counterpart of getPetyBillLabels.
     */
    fun getPetyBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558449,2131558450,"\u5ba0\u7269\u5bc4\u5356"))
        list.add(BillLabelBean(2131558524,2131558525,"\u5b9a\u671f\u4f53\u68c0"))
        list.add(BillLabelBean(2131558629,2131558630,"\u610f\u5916\u6765\u94b1"))
        list.add(BillLabelBean(2131558518,2131558519,"\u517c\u804c\u6536\u5165"))
        list.add(BillLabelBean(2131558508,2131558509,"\u5956\u91d1\u6536\u5165"))
        return list
    }

    /**
     * Builds 32 entries, the longest of these catalogues; it is rebuilt on every call, so callers
     * that need it repeatedly may hold on to the result.
     */
    fun getfamilyBillLabels(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558495,2131558496,"\u4f19\u98df\u8d39"))
        list.add(BillLabelBean(2131558571,2131558572,"\u6c34\u679c\u96f6\u98df"))
        list.add(BillLabelBean(2131558730,2131558622,"\u70df\u9152\u8336"))
        list.add(BillLabelBean(2131558594,2131558595,"\u7269\u4e1a\u7ba1\u7406"))
        list.add(BillLabelBean(2131558645,2131558646,"\u65e9\u5348\u665a\u9910"))
        list.add(BillLabelBean(2131558443,2131558444,"\u67f4\u7c73\u6cb9\u76d0"))
        list.add(BillLabelBean(2131558466,2131558467,"\u623f\u79df"))
        list.add(BillLabelBean(2131558563,2131558564,"\u6c34\u7535\u8d39"))
        list.add(BillLabelBean(2131558488,2131558489,"\u8bdd\u8d39"))
        list.add(BillLabelBean(2131558606,2131558607,"\u8fd0\u52a8\u5065\u8eab"))
        list.add(BillLabelBean(2131558604,2131558605,"\u4f11\u95f2\u5a31\u4e50"))
        list.add(BillLabelBean(2131558486,2131558487,"\u7ea2\u5305"))
        list.add(BillLabelBean(2131558548,2131558549,"\u68cb\u724c"))
        list.add(BillLabelBean(2131558504,2131558505,"\u805a\u4f1a"))
        list.add(BillLabelBean(2131558552,2131558553,"\u5176\u4ed6\u5a31\u4e50"))
        list.add(BillLabelBean(2131558435,2131558436,"\u767d\u4e8b"))
        list.add(BillLabelBean(2131558490,2131558491,"\u5a5a\u5ac1"))
        list.add(BillLabelBean(2131558538,2131558539,"\u5988\u5988\u7528\u54c1"))
        list.add(BillLabelBean(2131558427,2131558428,"\u5b9d\u5b9d\u7528\u54c1"))
        list.add(BillLabelBean(2131558531,2131558528,"\u65c5\u6e38\u5ea6\u5047"))
        list.add(BillLabelBean(2131558437,2131558438,"\u57f9\u8bad\u73ed"))
        list.add(BillLabelBean(2131558623,2131558624,"\u533b\u7597\u62a4\u7406"))
        list.add(BillLabelBean(2131558425,2131558426,"\u5b9d\u5b9d\u5176\u4ed6"))
        list.add(BillLabelBean(2131558472,2131558473,"\u516c\u5171\u4ea4\u901a"))
        list.add(BillLabelBean(2131558631,2131558632,"\u533b\u7597\u8d39"))
        list.add(BillLabelBean(2131558647,2131558648,"\u88c5\u4fee\u6750\u6599"))
        list.add(BillLabelBean(2131558649,2131558650,"\u88c5\u4fee\u5de5\u4eba"))
        list.add(BillLabelBean(2131558502,2131558503,"\u5bb6\u7535\u5bb6\u5177"))
        list.add(BillLabelBean(2131558627,2131558628,"\u610f\u5916\u4e22\u5931"))
        list.add(BillLabelBean(2131558441,2131558442,"\u8f66\u8d37\u623f\u8d37"))
        list.add(BillLabelBean(2131558477,2131558478,"\u5404\u7c7b\u4fdd\u9669"))
        list.add(BillLabelBean(2131558554,2131558555,"\u5176\u4ed6\u652f\u51fa"))
        return list
    }

    /**
     * Builds a new 17-entry list on each call, in the order the entries are added.
     */
    fun getfamilyBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558474,2131558485,"\u5de5\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558508,2131558509,"\u5956\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558516,2131558517,"\u7ecf\u8425\u6240\u5f97"))
        list.add(BillLabelBean(2131558530,2131558529,"\u5229\u606f\u6536\u5165"))
        list.add(BillLabelBean(2131558590,2131558591,"\u7406\u8d22\u6536\u5165"))
        list.add(BillLabelBean(2131558524,2131558525,"\u793c\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558629,2131558630,"\u610f\u5916\u6765\u94b1"))
        list.add(BillLabelBean(2131558540,2131558541,"\u6ee1\u6708\u6536\u793c"))
        list.add(BillLabelBean(2131558501,2131558500,"\u52a0\u73ed\u6536\u5165"))
        list.add(BillLabelBean(2131558518,2131558519,"\u517c\u804c\u6536\u5165"))
        list.add(BillLabelBean(2131558550,2131558551,"\u4e54\u8fc1\u6536\u793c"))
        list.add(BillLabelBean(2131558579,2131558580,"\u5347\u5b66\u6536\u793c"))
        list.add(BillLabelBean(2131558435,2131558436,"\u767d\u4e8b\u6536\u793c"))
        list.add(BillLabelBean(2131558492,2131558493,"\u5a5a\u5ac1\u6536\u793c"))
        list.add(BillLabelBean(2131558561,2131558562,"\u5bff\u8fb0\u6536\u793c"))
        list.add(BillLabelBean(2131558639,2131558640,"\u4e2d\u5956\u6536\u5165"))
        list.add(BillLabelBean(2131558516,2131558517,"\u7ecf\u8425\u6240\u5f97"))
    return list
    }

    /**
     * Builds 24 entries; the first five are identical, argument for argument, to the first five of
     * getDailyBillLabels.
     */
    fun getStandBillLabels(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()

        list.add(BillLabelBean(2131558645, 2131558646, "\u65e9\u5348\u665a\u9910"))
        list.add(BillLabelBean(2131558730, 2131558622, "\u70df\u9152\u8336"))
        list.add(BillLabelBean(2131558571, 2131558572, "\u6c34\u679c\u96f6\u98df"))
        list.add(BillLabelBean(2131558472, 2131558473, "\u516c\u5171\u4ea4\u901a"))
        list.add(BillLabelBean(2131558556, 2131558557, "\u65e5\u5e38\u7528\u54c1"))
        list.add(BillLabelBean(2131558565, 2131558566, "\u6c34\u7535\u7164\u6c14"))
        list.add(BillLabelBean(2131558466, 2131558467, "\u623f\u79df"))
        list.add(BillLabelBean(2131558594, 2131558595, "\u7269\u4e1a\u7ba1\u7406"))
        list.add(BillLabelBean(2131558451, 2131558452, "\u6253\u8f66\u79df\u8f66"))
        list.add(BillLabelBean(2131558573, 2131558574, "\u79c1\u5bb6\u8f66\u8d39\u7528"))
        list.add(BillLabelBean(2131558610, 2131558611, "\u8863\u670d\u88e4\u5b50"))
        list.add(BillLabelBean(2131558600, 2131558601, "\u978b\u5e3d\u5305\u5305"))
        list.add(BillLabelBean(2131558592, 2131558593, "\u7ef4\u4fee\u4fdd\u517b"))
        list.add(BillLabelBean(2131558488, 2131558489, "\u8bdd\u8d39"))
        list.add(BillLabelBean(2131558531, 2131558528, "\u65c5\u6e38\u5ea6\u5047"))
        list.add(BillLabelBean(2131558631, 2131558632, "\u533b\u836f\u8d39"))
        list.add(BillLabelBean(2131558705, 2131558499, "\u5316\u5986\u9970\u54c1"))
        list.add(BillLabelBean(2131558606, 2131558607, "\u8fd0\u52a8\u5065\u8eab"))
        list.add(BillLabelBean(2131558604, 2131558605, "\u4f11\u95f2\u5a31\u4e50"))
        list.add(BillLabelBean(2131558447, 2131558448, "\u5ba0\u7269\u5b9d\u8d1d"))
        list.add(BillLabelBean(2131558598, 2131558599, "\u5b5d\u656c\u957f\u8f88"))
        list.add(BillLabelBean(2131558575, 2131558576, "\u9001\u793c\u8bf7\u5ba2"))
        list.add(BillLabelBean(2131558588, 2131558589, "\u6295\u8d44\u4e8f\u635f"))
        list.add(BillLabelBean(2131558554, 2131558555, "\u5176\u4ed6\u652f\u51fa"))
        return list
    }

    /**
     * Builds 10 entries: the eight of getDailyBillLabels2 in the same order, followed by two more.
     */
    fun getStandBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558474,2131558485,"\u5de5\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558508,2131558509,"\u5956\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558516,2131558517,"\u7ecf\u8425\u6240\u5f97"))
        list.add(BillLabelBean(2131558530,2131558529,"\u5229\u606f\u6536\u5165"))
        list.add(BillLabelBean(2131558518,2131558519,"\u517c\u804c\u6536\u5165"))
        list.add(BillLabelBean(2131558590,2131558591,"\u6295\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558524,2131558525,"\u793c\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558629,2131558630,"\u610f\u5916\u6765\u94b1"))
        list.add(BillLabelBean(2131558639,2131558640,"\u4e2d\u5956\u6536\u5165"))
        list.add(BillLabelBean(2131558501,2131558500,"\u52a0\u73ed\u6536\u5165"))

        return list
    }

    /**
     * Builds 20 entries. The second entry pairs the integers 2131558530, 2131558529 with a
     * different string than getStandBillLabels2 gives them, so entries cannot be told apart by
     * their integers alone.
     */
    fun getFinancialBillLabels(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558588, 2131558589, "\u6295\u8d44\u4e8f\u635f"))
        list.add(BillLabelBean(2131558530, 2131558529, "\u5229\u606f\u652f\u51fa"))
        list.add(BillLabelBean(2131558577, 2131558578, "\u624b\u7eed\u8d39"))
        list.add(BillLabelBean(2131558645, 2131558646, "\u65e9\u5348\u665a\u9910"))
        list.add(BillLabelBean(2131558504, 2131558505, "\u805a\u4f1a\u805a\u9910"))
        list.add(BillLabelBean(2131558594, 2131558595, "\u623f\u5c4b\u7269\u7ba1"))
        list.add(BillLabelBean(2131558563, 2131558564, "\u6c34\u7535\u7164\u6c14"))
        list.add(BillLabelBean(2131558488, 2131558489, "\u901a\u8baf\u7f51\u7edc"))
        list.add(BillLabelBean(2131558571, 2131558572, "\u6c34\u679c\u96f6\u98df"))
        list.add(BillLabelBean(2131558730, 2131558622, "\u70df\u9152\u8336"))
        list.add(BillLabelBean(2131558445, 2131558446, "\u65e5\u5e38\u8d2d\u7269"))
        list.add(BillLabelBean(2131558631, 2131558632, "\u533b\u7597\u4fdd\u5065"))
        list.add(BillLabelBean(2131558451, 2131558452, "\u516c\u4ea4\u6253\u8f66"))
        list.add(BillLabelBean(2131558608, 2131558609, "\u6cb9\u8d39"))
        list.add(BillLabelBean(2131558532, 2131558533, "\u70c2\u8d26\u635f\u5931"))
        list.add(BillLabelBean(2131558604, 2131558605, "\u4f11\u95f2\u5a31\u4e50"))
        list.add(BillLabelBean(2131558559, 2131558560, "\u4eba\u60c5\u5f80\u6765"))
        list.add(BillLabelBean(2131558437, 2131558438, "\u5b66\u4e60\u8fdb\u4fee"))
        list.add(BillLabelBean(2131558627, 2131558628, "\u610f\u5916\u4e22\u5931"))
        list.add(BillLabelBean(2131558554, 2131558555, "\u5176\u4ed6\u652f\u51fa"))
        return list
    }

    /**
     * Builds a new 12-entry list on each call; several entries repeat, with identical arguments,
     * entries of getStandBillLabels2.
     */
    fun getFinancialBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558620,2131558621,"\u94f6\u884c\u7406\u8d22\u6536\u76ca"))
        list.add(BillLabelBean(2131558510,2131558511,"\u57fa\u91d1\u6536\u76ca"))
        list.add(BillLabelBean(2131558481,2131558482,"\u80a1\u7968\u6536\u76ca"))
        list.add(BillLabelBean(2131558643,2131558644,"\u503a\u5238\u6536\u76ca"))
        list.add(BillLabelBean(2131558474,2131558485,"\u5de5\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558516,2131558517,"\u7ecf\u8425\u6240\u5f97"))
        list.add(BillLabelBean(2131558508,2131558509,"\u5956\u91d1\u6536\u5165"))
        list.add(BillLabelBean(2131558518,2131558519,"\u517c\u804c\u6536\u5165"))
        list.add(BillLabelBean(2131558602,2131558603,"\u9879\u76ee\u6295\u8d44\u6536\u76ca"))
        list.add(BillLabelBean(2131558469,2131558468,"\u6295\u8d44\u5206\u7ea2"))
        list.add(BillLabelBean(2131558639,2131558640,"\u4e2d\u5956\u6536\u5165"))
        list.add(BillLabelBean(2131558524,2131558525,"\u793c\u91d1\u6536\u5165"))
        return list
    }

    /**
     * Builds 9 entries; each of the last three has the same arguments as an entry in
     * getDailyBillLabels2.
     */
    fun getBusinessBillLabels2(): List<BillLabelBean> {
        var list = ArrayList<BillLabelBean>()
        list.add(BillLabelBean(2131558651,2131558652,"\u4e3b\u8425\u4e1a\u52a1\u6536\u5165"))
        list.add(BillLabelBean(2131558641,2131558642,"\u79df\u8d41\u6240\u5f97"))
        list.add(BillLabelBean(2131558464,2131558465,"\u526f\u4e1a\u6536\u5165"))
        list.add(BillLabelBean(2131558584,2131558585,"\u9000\u7a0e\u6536\u5165"))
        list.add(BillLabelBean(2131558536,2131558537,"\u5356\u5e9f\u54c1"))
        list.add(BillLabelBean(2131558581,2131558582,"\u9000\u8d27\u9000\u94b1"))
        list.add(BillLabelBean(2131558629,2131558630,"\u610f\u5916\u6765\u94b1"))
        list.add(BillLabelBean(2131558590,2131558591,"\u6295\u8d44\u6536\u5165"))
        list.add(BillLabelBean(2131558530,2131558529,"\u5229\u606f\u6536\u5165"))
        return list
    }

}
