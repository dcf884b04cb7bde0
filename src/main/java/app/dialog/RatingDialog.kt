/*
 * Shows a rating dialog that collects a star score (or none), a set of tag chips and free text
 * about another user, then posts them to the rating endpoint. Two flags steer it. ratingType 2
 * hides the stars and sends a score of -1. type picks the voice_ (3) or video_ (4) chip lists.
 * initViews sets up the views from these flags and the synced config, and it ends with
 * loadDisplayedItems, which fills the chip list. onRatingChanged later swaps that list between the
 * positive and negative sets as the score crosses 3. Chip taps maintain selectedKeys, which
 * submitComment joins into the request.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import analytics.ActionTracker
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiUrls
import app.databinding.RatingDialogBinding
import com.zenroro.club.sv.common.net.HttpClient
import balance.BalanceManager
import launcher.LiveRoomLauncher
import util.CommonUtils
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.common.AppConstants.P2PChatPageType
import com.rentavan.melo.component.msg.adapter.ChatEvaluationAdapter
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.init.RealtimeComment
import com.rentavan.melo.data.bean.http.init.VectorBean
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import java.lang.ref.WeakReference

/**
 * toUid is used both for the report launch and as the tuid parameter. rt_id and comment_type are
 * passed to the request unchanged.
 */
class RatingDialog(
    context: Context,
    private val ratingType: Int,
    private val ratingCouponNum: Int,
    private val type: Int,
    private val toUid: Int,
    private val rt_id: String,
    private val comment_type: Int
) :
    BindingDialog<RatingDialogBinding>(context) {
    /**
     * Which chip side is on screen: 0 for the positive list and 1 for the negative list.
     * onRatingChanged compares against it so the list is replaced only when the side actually
     * changes.
     */
    private var selectedTab = 0
    /**
     * The score sent as score. It starts from the synced default and follows every rating bar
     * change. A value of 0 blocks submission unless ratingType is 2.
     */
    private var currentRating = 0
    /**
     * Chip sets cached from the synced config. While this is null, onRatingChanged only records
     * the score and never swaps lists.
     */
    private var realtimeComment: RealtimeComment? = null
    private var adapter: ChatEvaluationAdapter? = null
    /**
     * The items the adapter currently shows. Chip click positions index into this list, so it must
     * always be replaced together with the adapter data.
     */
    private var displayedItems: List<VectorBean> = ArrayList()
    /**
     * Keys of the selected chips, in tap order. The list is cleared whenever the chip set changes,
     * because the old keys belong to the other list.
     */
    private val selectedKeys: MutableList<Int> = ArrayList<Int>()

    override fun createBinding(): RatingDialogBinding {
        return RatingDialogBinding.inflate(layoutInflater)
    }

    override fun onDismissed() {
        super.onDismissed()
    }

    override fun onShown() {
        super.onShown()
    }

    override fun initViews() {
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(false)
            applyStyleMode(1)
        }

        // 初始化评分类型
        if (ratingType == 2) {
            binding!!.ratingBar.visibility = View.GONE
            binding!!.titleText.text = CommonUtils.getStringFromRes(R.string.av_rating_title_nostar)
            binding!!.contentText.text = CommonUtils.getStringFromRes(R.string.av_rating_content_nostar)
        } else {
            binding!!.ratingBar.visibility = View.VISIBLE
            binding!!.titleText.text = CommonUtils.getStringFromRes(R.string.av_rating_title_star_high)
            binding!!.contentText.text = CommonUtils.getStringFromRes(R.string.av_rating_content_star_high)
        }

        // 初始化优惠券状态
        if (ratingCouponNum > 0) {
            binding!!.couponLayout.visibility = View.VISIBLE
            binding!!.couponCount.text = "*$ratingCouponNum"
        } else {
            binding!!.couponLayout.visibility = View.GONE
        }
        binding!!.evaluationList.setHasFixedSize(true)
        binding!!.evaluationList.layoutManager = GridLayoutManager(this.context, 2)
        binding!!.reportButton.setOnClickListener { v: View? ->
            LiveRoomLauncher.open(
                WeakReference<Context?>(this.context),
                "report",
                "" + toUid
            )
        }
        // The !! throws if the synced config has no realtime_default_score.
        currentRating = AppConfigManager.getInstance().getInitSyncBean().realtime_default_score!!
        binding!!.ratingBar.setDefaultRating(currentRating)
        binding!!.ratingBar.setRatingChangeListener { ratingBar, rating -> this.onRatingChanged(rating) }
        binding!!.closeButton.setOnClickListener { v: View? ->
            if (BalanceManager.getInstance().pageType == P2PChatPageType.BoyMatch.value) {
                ActionTracker.instance.trackClick(1, ratingType)
            } else {
                ActionTracker.instance.trackClick(2, ratingType)
            }
            dismiss()
        }
        // The button starts out looking disabled because no chip is chosen yet. Its click listener
        // still runs and re-checks both the score and the selection itself.
        binding!!.submitButton.setVisualDisabled(true)
        binding!!.submitButton.setOnClickListener { v: View? ->
            if (this.ratingType != 2 && currentRating == 0) {
                CommonUtils.showToast(R.string.av_rating_submit_tip)
                return@setOnClickListener
            }
            if (selectedKeys.isEmpty()) {
                CommonUtils.showToast(R.string.no_select_item)
                return@setOnClickListener
            }
            submitComment()
            // The expose event is tracked as soon as the request is started, whatever the response
            // turns out to be.
            if (BalanceManager.getInstance().pageType == P2PChatPageType.BoyMatch.value) {
                ActionTracker.instance.trackExpose(1, ratingType)
            } else {
                ActionTracker.instance.trackExpose(2, ratingType)
            }
        }
        adapter = ChatEvaluationAdapter(R.layout.evaluation_list_item_layout, this.displayedItems)
        // Toggle state lives on the TextView's isSelected flag. Each tap flips it, restyles the
        // chip and adds or removes that item's key. The submit button's look then follows whether
        // any key remains.
        adapter!!.setOnItemClickListener { adapter1, view, position ->
            val textView = view as TextView
            if (!textView.isSelected) {
                textView.isSelected = true
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
                textView.setBackgroundResource(R.drawable.shape_evaluation_select)
                selectedKeys.add(displayedItems.get(position).key)
            } else {
                textView.isSelected = false
                textView.setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.color_aaaaaa_content_text
                    )
                )
                textView.setBackgroundResource(R.drawable.shape_evaluation_no_select)
                selectedKeys.remove(displayedItems.get(position).key)
            }
            if (selectedKeys.isEmpty()) {
                binding!!.submitButton.setVisualDisabled(true)
            } else {
                binding!!.submitButton.setVisualDisabled(false)
            }
        }
        binding!!.evaluationList.setAdapter(adapter)
        // The report entry shows from the start only for scoreless ratings. INVISIBLE, unlike
        // GONE, keeps its space in the layout.
        if (ratingType == 2) {
            binding!!.reportButton.visibility = View.VISIBLE
        } else {
            binding!!.reportButton.visibility = View.INVISIBLE
        }
        // This runs last because it needs adapter to exist before it can push the loaded items.
        loadDisplayedItems()
    }

    /**
     * Stores the new score, then picks the chip side, with 3 as the threshold. Ratings of 3 or
     * more show the positive set. Lower ratings show the negative set, the low-score texts and the
     * report button. For example, going from 4 to 5 keeps tab 0 and the current selections. Going
     * from 4 to 2 sets tab 1, clears selectedKeys and loads the negative set.
     */
    private fun onRatingChanged(rating: Int) {
        this.currentRating = rating
        if (this.realtimeComment != null) {
            // type 3 reads the voice_ lists and type 4 reads the video_ lists. Any other type only
            // records the score. A null list falls back to an empty one.
            if (type == 3) {
                if (rating >= 3) {
                    if (selectedTab != 0) {
                        selectedTab = 0
                        selectedKeys.clear()
                        displayedItems = this.realtimeComment!!.voice_positive ?: ArrayList()
                        adapter!!.replaceData(displayedItems)
                        binding!!.reportButton.visibility = View.INVISIBLE
                        binding!!.titleText.text =
                            CommonUtils.getStringFromRes(R.string.av_rating_title_star_high)
                        binding!!.contentText.text =
                            CommonUtils.getStringFromRes(R.string.av_rating_content_star_high)
                    }
                } else if (selectedTab != 1) {
                    selectedTab = 1
                    selectedKeys.clear()
                    displayedItems = this.realtimeComment!!.voice_negative ?: ArrayList()
                    adapter!!.replaceData(displayedItems)
                    binding!!.reportButton.visibility = View.VISIBLE
                    binding!!.titleText.text =
                        CommonUtils.getStringFromRes(R.string.av_rating_title_star_low)
                    binding!!.contentText.text =
                        CommonUtils.getStringFromRes(R.string.av_rating_content_star_low)
                }
            } else if (type == 4) {
                if (rating >= 3) {
                    if (selectedTab != 0) {
                        selectedTab = 0
                        selectedKeys.clear()
                        // A getSex() value of 1 reads the video_ lists, and any other value reads
                        // the boy_video_ lists. loadDisplayedItems uses the same split.
                        if (UserLoginInfo.getInstance().getSex() == 1) {
                            displayedItems = this.realtimeComment?.video_positive ?: ArrayList()
                        } else {
                            displayedItems = this.realtimeComment?.boy_video_positive ?: ArrayList()
                        }
                        adapter!!.replaceData(displayedItems)
                        binding!!.reportButton.visibility = View.INVISIBLE
                        binding!!.titleText.text =
                            CommonUtils.getStringFromRes(R.string.av_rating_title_star_high)
                        binding!!.contentText.text =
                            CommonUtils.getStringFromRes(R.string.av_rating_content_star_high)
                    }
                } else if (selectedTab != 1) {
                    selectedTab = 1
                    selectedKeys.clear()
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        displayedItems = this.realtimeComment?.video_negative ?: ArrayList()
                    } else {
                        displayedItems = this.realtimeComment?.boy_video_negative ?: ArrayList()
                    }
                    adapter!!.replaceData(displayedItems)
                    binding!!.reportButton.visibility = View.VISIBLE
                    binding!!.titleText.text =
                        CommonUtils.getStringFromRes(R.string.av_rating_title_star_low)
                    binding!!.contentText.text =
                        CommonUtils.getStringFromRes(R.string.av_rating_content_star_low)
                }
            }
        }
    }

    /**
     * Reads realtime_comment from the synced config and picks the initial set. ratingType 2 gets
     * the negative list and any other ratingType the positive one, chosen by type and getSex() as
     * in onRatingChanged. If the config has no realtime_comment, or type is neither 3 nor 4,
     * displayedItems stays the empty list it was created with.
     */
    private fun loadDisplayedItems() {
        this.realtimeComment = AppConfigManager.getInstance().getInitSyncBean().realtime_comment

        if (this.realtimeComment != null) {
            if (this.type == 3) {
                if (this.ratingType == 2) {
                    this.displayedItems = this.realtimeComment!!.voice_negative?: ArrayList()
                } else {
                    this.displayedItems = this.realtimeComment!!.voice_positive?: ArrayList()
                }

            } else if (this.type == 4) {
                if (this.ratingType == 2) {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        this.displayedItems = this.realtimeComment!!.video_negative?: ArrayList()
                    } else {
                        this.displayedItems = this.realtimeComment!!.boy_video_negative?: ArrayList()
                    }
                } else {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        this.displayedItems = this.realtimeComment!!.video_positive?: ArrayList()
                    } else {
                        this.displayedItems = this.realtimeComment!!.boy_video_positive?: ArrayList()
                    }
                }
            }
            if (this.adapter != null) {
                this.adapter!!.replaceData(this.displayedItems)
            }
        }
    }

    /**
     * Builds the form. score is -1 for scoreless ratings and currentRating otherwise.
     * rating_content is the raw input text and may be empty.
     */
    private fun submitComment() {
        val params =
            CommonUtils.createParams()!!
        params.put("tuid", toUid.toString())
        params.put("rt_id", "" + rt_id)
        params.put("comment_type", "" + comment_type)
        if (ratingType == 2) {
            params.put("score", "-1")
        } else {
            params.put("score", currentRating.toString())
        }
        params.put("rating_content", binding!!.commentInput.text.toString())
        // Joins the keys with commas and drops the trailing one. For example, keys [5, 9] build
        // "5,9," and become "5,9".
        if (!selectedKeys.isEmpty()) {
            val builder = StringBuilder()
            for (s in selectedKeys) {
                builder.append(s).append(",")
            }
            val selects =
                if (builder.toString().length == 0) "" else builder.toString()
                    .substring(0, builder.toString().length - 1)
            params.put("rate", selects)
        }
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SUBMIT_RATING), RequestParams(params), object : JSONHttpResponseHandler<Any?>(
            HttpBaseResponse::class.java
        ) {
            // A network failure only shows a toast. The dialog stays open so the user can submit
            // again.
            override fun onFailure(throwable: Throwable) {
                CommonUtils.showToast(CommonUtils.getStringFromRes(com.mt.httpclient.R.string.fail_to_net))
            }

            override fun onSuccess(response: HttpBaseResponse) {
                // A result of 1 means success: it shows the success toast and closes the dialog.
                // Any other result shows the server's msg and leaves the dialog open.
                if (response.result == 1) {
                    CommonUtils.showToast(R.string.commit_success2)
                    dismiss()
                } else {
                    CommonUtils.showToast(response.msg)
                }
            }
        })
    }
}
