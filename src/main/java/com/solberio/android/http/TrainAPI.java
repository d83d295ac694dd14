/*
 * Wraps each train-booking call of the Retrofit-backed TrainService in one RxJava 1 pipeline that
 * turns failures and unsuccessful replies into errors and runs the work off the main thread. Every
 * public method uses the same order: the service observable, then onErrorResumeNext passing any
 * failure through RxHttpHelper.convertIOEError, then a flatMap that lets the reply through only
 * when its result field equals "0" and otherwise emits a RequestErrorThrowable built from
 * errorCode and errorMsg, then subscribeOn the io scheduler and observeOn the Android main thread.
 * Subscribers get either the reply (for remaining tickets, only its ticket list) or a single
 * error. The service and Gson instances are set once in the constructor and shared by all methods,
 * and no method here needs another to have run first.
 */
package com.solberio.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solberio.android.business.train.AddNewOrderRequest;
import com.solberio.android.business.train.AddNewOrderResponse;
import com.solberio.android.business.train.ApplyChangeOrderRequest;
import com.solberio.android.business.train.ApplyChangeOrderResponse;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderResponse;
import com.solberio.android.business.train.CancelOrderRequest;
import com.solberio.android.business.train.CancelOrderResponse;
import com.solberio.android.business.train.ChangeOrderListRequest;
import com.solberio.android.business.train.ChangeOrderListResponse;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.ConfirmChangeOrderResponse;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.business.train.GetChangeOrderByIdResponse;
import com.solberio.android.business.train.GetNotTravelOrdersRequest;
import com.solberio.android.business.train.GetOrderListRequest;
import com.solberio.android.business.train.GetOrderListResponse;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.business.train.GetTripOrdersRequest;
import com.solberio.android.business.train.GetTripOrdersResponse;
import com.solberio.android.business.train.PartRefundRequest;
import com.solberio.android.business.train.PartRefundResponse;
import com.solberio.android.business.train.PortionRefundRequest;
import com.solberio.android.business.train.PortionRefundResponse;
import com.solberio.android.business.train.RemainTicketItem;
import com.solberio.android.business.train.RemainingTicketsRequest;
import com.solberio.android.business.train.RemainingTicketsResponse;
import com.solberio.android.business.train.SearchCheciRequest;
import com.solberio.android.business.train.SearchCheciResponse;
import com.solberio.android.business.train.SearchTrainRequest;
import com.solberio.android.business.train.SearchTrainResponse;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-call state, so one instance can serve many calls; each method only assembles a new
 * chain around one service endpoint and returns it.
 */
public class TrainAPI
{
	/**
	 * Retrofit service obtained from RetrofitClient; each public method calls exactly one of its
	 * endpoints, passing the request object unchanged.
	 */
	private TrainService mRxTrainService;

	private Gson mGson;

	/**
	 * Builds its own RetrofitClient, so each TrainAPI instance gets a separate service object;
	 * neither field is reassigned afterwards.
	 */
	public TrainAPI()
	{
		mRxTrainService = (new RetrofitClient()).getTrainService();
		mGson = new GsonBuilder().disableHtmlEscaping().create();
	}

	/**
	 * Emits the SearchCheciResponse on the main thread when the server reports result "0"; any
	 * other result, or a failed call, ends the stream with onError and no onNext.
	 */
	public Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request)
	{
		// onErrorResumeNext sits before flatMap on purpose: it only sees failures from the service
		// call itself, so the RequestErrorThrowable created below reaches the subscriber unchanged
		// instead of going through convertIOEError as well.
		return mRxTrainService.searchCheci(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchCheciResponse>>()
				{
					@Override
					public Observable<? extends SearchCheciResponse> call(Throwable throwable)
					{
						// Replaces the original throwable with whatever convertIOEError returns,
						// so subscribers never receive the raw exception from the service
						// observable.
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<SearchCheciResponse, Observable<SearchCheciResponse>>()
				{
					@Override
					public Observable<SearchCheciResponse> call(SearchCheciResponse searchCheciResponse)
					{
						// The literal comes first, so a reply whose result is null takes the error
						// branch rather than throwing a NullPointerException.
						if ("0".equals(searchCheciResponse.result))
						{
							return Observable.just(searchCheciResponse);
						}
						else
						{
							// Worked example: errorCode "1005" with errorMsg "x" gives
							// RequestErrorThrowable(1005, "x"), and a null errorCode gives code
							// -1. Only null maps to -1: an empty or non-numeric errorCode makes
							// parseInt throw NumberFormatException, which RxJava 1 delivers as
							// that exception to onError.
							return Observable.error(new RequestErrorThrowable(
									null == searchCheciResponse.errorCode ? -1 : Integer
											.parseInt(searchCheciResponse.errorCode),
									searchCheciResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * subscribeOn applies to the service call at the head of the chain, so the order request is
	 * sent on an io thread; observeOn is last, so onNext and onError for the reply run on the
	 * Android main thread.
	 */
	public Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest request)
	{
		return mRxTrainService.submitOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends AddNewOrderResponse>>()
				{
					@Override
					public Observable<? extends AddNewOrderResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<AddNewOrderResponse, Observable<AddNewOrderResponse>>()
				{
					@Override
					public Observable<AddNewOrderResponse> call(AddNewOrderResponse addNewOrderResponse)
					{
						if ("0".equals(addNewOrderResponse.result))
						{
							return Observable.just(addNewOrderResponse);
						}
						else
						{
							// On failure the AddNewOrderResponse itself is dropped; only its
							// parsed code and message reach the subscriber, so any other fields
							// the server filled in are lost on this path.
							return Observable.error(new RequestErrorThrowable(
									null == addNewOrderResponse.errorCode ? -1 : Integer
											.parseInt(addNewOrderResponse.errorCode),
									addNewOrderResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Success is decided only by the result field; no other field of CancelOrderResponse is looked
	 * at before it is passed on.
	 */
	public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request)
	{
		return mRxTrainService.cancelOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>()
				{
					@Override
					public Observable<? extends CancelOrderResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>()
				{
					@Override
					public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse)
					{
						// The comparison is exact, so a result of "00" or " 0" counts as a failure
						// and goes to the error branch.
						if ("0".equals(cancelOrderResponse.result))
						{
							return Observable.just(cancelOrderResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == cancelOrderResponse.errorCode ? -1 : Integer
											.parseInt(cancelOrderResponse.errorCode),
									cancelOrderResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Returns the same GetTrainOrdersResponse type as queryTrainOrders but calls a separate
	 * endpoint with a GetNotTravelOrdersRequest; the success and error handling is the same.
	 */
	public Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest request)
	{
		return mRxTrainService.queryNotTravelOrders(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>()
				{
					@Override
					public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>()
				{
					@Override
					public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response)
					{
						if ("0".equals(response.result))
						{
							return Observable.just(response);
						}
						else
						{
							// A server errorCode of "-1" parses to -1, which subscribers cannot
							// tell apart from the -1 used when errorCode is missing.
							return Observable
									.error(new RequestErrorThrowable(null == response.errorCode ? -1 : Integer
											.parseInt(response.errorCode), response.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Calls the train-orders endpoint with a GetTrainOrdersRequest; the reply is passed on whole,
	 * with no filtering or unwrapping of its contents.
	 */
	public Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest request)
	{
		return mRxTrainService.queryTrainOrders(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>()
				{
					@Override
					public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>()
				{
					@Override
					public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse response)
					{
						if ("0".equals(response.result))
						{
							return Observable.just(response);
						}
						else
						{
							return Observable
									.error(new RequestErrorThrowable(null == response.errorCode ? -1 : Integer
											.parseInt(response.errorCode), response.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches trip orders; like the other methods it makes one request per subscription of the
	 * chain and has no retry, so a failed call ends in onError straight away.
	 */
	public Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request)
	{
		return mRxTrainService.getTripOrders(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTripOrdersResponse>>()
				{
					@Override
					public Observable<? extends GetTripOrdersResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetTripOrdersResponse, Observable<GetTripOrdersResponse>>()
				{
					@Override
					public Observable<GetTripOrdersResponse> call(GetTripOrdersResponse response)
					{
						// Only the exact string "0" counts as success; a reply that arrives but
						// carries a non-zero result becomes an error even if it also holds data.
						if ("0".equals(response.result))
						{
							return Observable.just(response);
						}
						else
						{
							return Observable
									.error(new RequestErrorThrowable(null == response.errorCode ? -1 : Integer
											.parseInt(response.errorCode), response.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends a PortionRefundRequest to its own endpoint; it is separate from submitPartRefund,
	 * which uses different request and response types and a different service method.
	 */
	public Observable<PortionRefundResponse> submitPortionRefund(PortionRefundRequest request)
	{
		return mRxTrainService.submitPortionRefund(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends PortionRefundResponse>>()
				{
					@Override
					public Observable<? extends PortionRefundResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<PortionRefundResponse, Observable<PortionRefundResponse>>()
				{
					@Override
					public Observable<PortionRefundResponse> call(PortionRefundResponse portionRefundResponse)
					{
						if ("0".equals(portionRefundResponse.result))
						{
							return Observable.just(portionRefundResponse);
						}
						else
						{
							// An errorCode beyond the int range, such as "3000000000", makes
							// parseInt throw NumberFormatException, so the subscriber gets that
							// exception instead of a RequestErrorThrowable.
							return Observable.error(new RequestErrorThrowable(
									null == portionRefundResponse.errorCode ? -1 : Integer
											.parseInt(portionRefundResponse.errorCode),
									portionRefundResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends a PartRefundRequest; the reply is emitted whole on result "0" and otherwise turned
	 * into a RequestErrorThrowable carrying errorCode and errorMsg.
	 */
	public Observable<PartRefundResponse> submitPartRefund(PartRefundRequest request)
	{
		return mRxTrainService.submitPartRefund(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends PartRefundResponse>>()
				{
					@Override
					public Observable<? extends PartRefundResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<PartRefundResponse, Observable<PartRefundResponse>>()
				{
					@Override
					public Observable<PartRefundResponse> call(PartRefundResponse partRefundResponse)
					{
						// Neither branch keeps partRefundResponse for later; it is either emitted
						// once or dropped after its code and message are read.
						if ("0".equals(partRefundResponse.result))
						{
							return Observable.just(partRefundResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == partRefundResponse.errorCode ? -1 : Integer
											.parseInt(partRefundResponse.errorCode), partRefundResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Unlike the other methods this one unwraps the reply: subscribers get only the remainTickets
	 * list, so the other fields of RemainingTicketsResponse are never exposed.
	 */
	public Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest request)
	{
		return mRxTrainService.queryTrainRemainingTickets(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse>>()
				{
					@Override
					public Observable<? extends RemainingTicketsResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<RemainingTicketsResponse, Observable<ArrayList<RemainTicketItem>>>()
				{
					@Override
					public Observable<ArrayList<RemainTicketItem>> call(RemainingTicketsResponse response)
					{
						if ("0".equals(response.result))
						{
							// If the server sends result "0" with no remainTickets, this emits
							// null, which RxJava 1 allows, so subscribers must handle a null list
							// as well as an empty one.
							return Observable.just(response.remainTickets);
						}
						else
						{
							return Observable
									.error(new RequestErrorThrowable(null == response.errorCode ? -1 : Integer
											.parseInt(response.errorCode), response.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Runs the train list search; the whole SearchTrainResponse is emitted on success, and no
	 * sorting or filtering of results is done here.
	 */
	public Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest request)
	{
		return mRxTrainService.queryTrainList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchTrainResponse>>()
				{
					@Override
					public Observable<? extends SearchTrainResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<SearchTrainResponse, Observable<SearchTrainResponse>>()
				{
					@Override
					public Observable<SearchTrainResponse> call(SearchTrainResponse searchTrainResponse)
					{
						// A reply with a null result, for example when the body lacks that field,
						// fails this check and becomes RequestErrorThrowable built from errorCode
						// and errorMsg, which may themselves be null.
						if ("0".equals(searchTrainResponse.result))
						{
							return Observable.just(searchTrainResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == searchTrainResponse.errorCode ? -1 : Integer
											.parseInt(searchTrainResponse.errorCode), searchTrainResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Fetches the order list; an empty list from the server with result "0" is still a success and
	 * is passed on as is.
	 */
	public Observable<GetOrderListResponse> getOrderList(GetOrderListRequest request)
	{
		return mRxTrainService.getOrderList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrderListResponse>>()
				{
					@Override
					public Observable<? extends GetOrderListResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetOrderListResponse, Observable<GetOrderListResponse>>()
				{
					@Override
					public Observable<GetOrderListResponse> call(GetOrderListResponse getOrderListResponse)
					{
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Submits an ApplyChangeOrderRequest and emits the ApplyChangeOrderResponse, despite the
	 * getOrderListResponse parameter name used inside.
	 */
	public Observable<ApplyChangeOrderResponse> applyChangeOrder(ApplyChangeOrderRequest request)
	{
		return mRxTrainService.applyChangeOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyChangeOrderResponse>>()
				{
					@Override
					public Observable<? extends ApplyChangeOrderResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<ApplyChangeOrderResponse, Observable<ApplyChangeOrderResponse>>()
				{
					@Override
					public Observable<ApplyChangeOrderResponse> call(ApplyChangeOrderResponse getOrderListResponse)
					{
						// The status check reads only result; errorCode and errorMsg are read only
						// on the failure branch.
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Confirms a change order through its own endpoint; like every method here it keeps no record
	 * of earlier calls, so the request must carry everything the server needs.
	 */
	public Observable<ConfirmChangeOrderResponse> confirmChangeOrder(ConfirmChangeOrderRequest request)
	{
		return mRxTrainService.confirmChangeOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ConfirmChangeOrderResponse>>()
				{
					@Override
					public Observable<? extends ConfirmChangeOrderResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<ConfirmChangeOrderResponse, Observable<ConfirmChangeOrderResponse>>()
				{
					@Override
					public Observable<ConfirmChangeOrderResponse> call(ConfirmChangeOrderResponse getOrderListResponse)
					{
						// Worked example: result "0" emits the ConfirmChangeOrderResponse once and
						// completes; result "2" with errorCode "7" ends the stream with
						// RequestErrorThrowable(7, errorMsg).
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Cancels a change order; the error path is the same as cancelOrder's, so callers cannot tell
	 * from the error type alone which of the two calls failed.
	 */
	public Observable<CancelChangeOrderResponse> cancelChangeOrder(CancelChangeOrderRequest request)
	{
		return mRxTrainService.cancelChangeOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelChangeOrderResponse>>()
				{
					@Override
					public Observable<? extends CancelChangeOrderResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<CancelChangeOrderResponse, Observable<CancelChangeOrderResponse>>()
				{
					@Override
					public Observable<CancelChangeOrderResponse> call(CancelChangeOrderResponse getOrderListResponse)
					{
						// An empty string result is not "0", so it also goes to the error branch.
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Lists change orders and emits the whole ChangeOrderListResponse when result is "0".
	 */
	public Observable<ChangeOrderListResponse> changeOrderList(ChangeOrderListRequest request)
	{
		return mRxTrainService.changeOrderList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeOrderListResponse>>()
				{
					@Override
					public Observable<? extends ChangeOrderListResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<ChangeOrderListResponse, Observable<ChangeOrderListResponse>>()
				{
					@Override
					public Observable<ChangeOrderListResponse> call(ChangeOrderListResponse getOrderListResponse)
					{
						// The reply is not checked for null before reading result, so a null reply
						// would throw here and reach onError as a NullPointerException rather than
						// as a RequestErrorThrowable.
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Looks up one change order through a GetChangeOrderByIdRequest and emits the
	 * GetChangeOrderByIdResponse on the main thread.
	 */
	public Observable<GetChangeOrderByIdResponse> getChangeOrderByChangeOrderId(GetChangeOrderByIdRequest request)
	{
		return mRxTrainService.getChangeOrderByChangeOrderId(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetChangeOrderByIdResponse>>()
				{
					@Override
					public Observable<? extends GetChangeOrderByIdResponse> call(Throwable throwable)
					{
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetChangeOrderByIdResponse, Observable<GetChangeOrderByIdResponse>>()
				{
					@Override
					public Observable<GetChangeOrderByIdResponse> call(GetChangeOrderByIdResponse getOrderListResponse)
					{
						if ("0".equals(getOrderListResponse.result))
						{
							return Observable.just(getOrderListResponse);
						}
						else
						{
							// An errorCode with a leading plus, such as "+12", parses to 12, while
							// one with spaces or letters makes parseInt throw, so only plain
							// signed decimal codes become RequestErrorThrowable.
							return Observable.error(new RequestErrorThrowable(
									null == getOrderListResponse.errorCode ? -1 : Integer
											.parseInt(getOrderListResponse.errorCode), getOrderListResponse.errorMsg));
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
