/*
 * Connects each view field of TrainOrderDetailActivity to its view in the layout and wires the
 * activity's click handlers, then clears those fields again. bind runs one step per field: the
 * Finder finds the view by id, requiring that it exist, and casts it to the field's type. For the
 * pay, cancel, refund, change and approval-entry views it also installs a
 * DebouncingOnClickListener that forwards the click to the matching activity method. unbind sets
 * every field that bind filled back to null but does not remove the click listeners from the
 * views.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

/**
 * The type bound lets bind and unbind write the activity's package-private view fields and call
 * its click methods directly. ButterKnife.bind(this) in the activity's onCreate finds this class
 * by the activity's name plus $$ViewBinder.
 */
public class TrainOrderDetailActivity$$ViewBinder<T extends com.solberio.android.user.activity.TrainOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; each field keeps its own reference.
    View view;
    // findRequiredView throws if the layout has no view with this id. The quoted text names the
    // field only so that error, or a failed cast, points at the right member.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    // castView casts to the type of the field being assigned, here TextView. A view of another
    // type makes the bind fail at once rather than at first use.
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
    target.mTvOrderDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
    target.mTvTrainNumber = finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
    target.mTvFromStation = finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
    target.mTvToStation = finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
    target.mTvDepartTime = finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
    target.mTvDepartDate = finder.castView(view, R.id.date, "field 'mTvDepartDate'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.contactor, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
    target.mTvContactorPhone = finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    target.mTvServerfeeTitle = finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
    target.mTvSeatName = finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    target.mTvTripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    view = finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
    target.mTvReasonSeat = finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
    // The pay button is kept as a plain View, so no cast is needed. Its click goes to payTrain,
    // which reads the order that initData stored in this view's tag.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
    target.mVPayBtn = view;
    // The debouncing listener drops a click that arrives right after one it has already handled,
    // so a double tap does not start two payments or two cancels.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view is passed through so that the handler can read its tag.
        target.payTrain(p0
        );
      }
    });
    // The contact layout has a field but no click binding.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
    target.mVContactLayout = view;
    // Cancel opens the reason picker in the activity; debouncing keeps that picker from opening
    // twice.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
    target.mVCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancel(p0
        );
      }
    });
    // Refund opens the passenger-selection dialog in the activity.
    view = finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
    target.mVRefundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.refund(p0
        );
      }
    });
    // From here on, layouts are cast to the concrete class of each field: RelativeLayout,
    // LinearLayout or ZDepthShadowLayout. A layout whose view type differs fails at this point.
    view = finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    target.mLayoutOrderAmount = finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    view = finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
    target.mLayoutPassenger = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
    view = finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    target.mLayoutTicket = finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    view = finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    target.mLayoutTrainReason = finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
    target.mLayoutSeatList = finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
    view = finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    target.mLayoutZdeReason = finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // The refresh layout is bound like any other field. The activity registers itself as its
    // refresh listener only after binding.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.zde_travel_layout, "field 'travelLayout'");
    target.travelLayout = finder.castView(view, R.id.zde_travel_layout, "field 'travelLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.remark_text, "field 'travelRemarkText'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'mZDApprovalLayout'");
    target.mZDApprovalLayout = finder.castView(view, R.id.approval_layout, "field 'mZDApprovalLayout'");
    view = finder.findRequiredView(source, R.id.approval_person, "field 'mTvApprovalPerson'");
    target.mTvApprovalPerson = finder.castView(view, R.id.approval_person, "field 'mTvApprovalPerson'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.add_change_layout, "field 'addChangeLayout'");
    target.addChangeLayout = finder.castView(view, R.id.add_change_layout, "field 'addChangeLayout'");
    view = finder.findRequiredView(source, R.id.add_change, "field 'addChangeZD'");
    target.addChangeZD = finder.castView(view, R.id.add_change, "field 'addChangeZD'");
    // The change button is bound both as a field and as a click target, because initData shows or
    // hides it and trainChange handles its clicks.
    view = finder.findRequiredView(source, R.id.train_change_btn, "field 'trainChangeBtn' and method 'trainChange'");
    target.trainChangeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.trainChange(p0
        );
      }
    });
    // This view has no field. It is looked up only to attach the listener, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // intentApprovalOrder takes no argument, so the clicked view is not forwarded.
        target.intentApprovalOrder(
        );
      }
    });
  }

  /**
   * Nulls each field that bind assigned so the activity no longer holds its views after unbinding.
   * The listeners set in bind stay on the views, so a later click would still reach the activity.
   */
  @Override
  public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderDate = null;
    target.mTvOrderAmount = null;
    target.mTvTrainNumber = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvDepartTime = null;
    target.mTvDepartDate = null;
    target.mTvArriveTime = null;
    target.mTvContact = null;
    target.mTvContactorPhone = null;
    target.mTvServiceFee = null;
    target.mTvServerfeeTitle = null;
    target.mTvSeatName = null;
    target.mTvPrice = null;
    target.mTvTripManagePrice = null;
    target.mTvReasonSeat = null;
    target.mVPayBtn = null;
    target.mVContactLayout = null;
    target.mVCancelBtn = null;
    target.mVRefundBtn = null;
    target.mLayoutCost = null;
    target.mLayoutServiceFee = null;
    target.mLayoutPassengerList = null;
    target.mLayoutOrderAmount = null;
    target.mLayoutUserInfo = null;
    target.mLayoutPassenger = null;
    target.mLayoutTicket = null;
    target.mLayoutTrainReason = null;
    target.mLayoutReason = null;
    target.mLayoutSeatList = null;
    target.mLayoutZdeReason = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvTrainHint = null;
    target.mZDApprovalLayout = null;
    target.mTvApprovalPerson = null;
    target.mTvApprovalStatus = null;
    target.addChangeLayout = null;
    target.addChangeZD = null;
    target.trainChangeBtn = null;
  }
}
