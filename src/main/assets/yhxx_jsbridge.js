// The page side of the app's JS bridge. A page calls
//   YHXXJSInterface.exec(action, parameter, callback)
// which sends {"action","actionCallBackId","parameter"} to the app (AndroidJSPlugin.exec). The app
// answers through YHXXJSInterface.execCallBackAction('{"actionCallBackId","parameter":{status,data}}')
// and raises events (enterBackGround, enterForeGround, payBackResaultAction) through execEventAction.
(function () {
    if (window.YHXXJSInterface) return;
    var callbacks = {}, listeners = {}, seq = 0;
    window.YHXXJSInterface = {
        exec: function (action, parameter, callback) {
            var id = "";
            if (callback) { id = "cb" + (++seq); callbacks[id] = callback; }
            window.AndroidJSPlugin.exec(JSON.stringify({action: action, actionCallBackId: id, parameter: parameter || {}}));
        },
        execCallBackAction: function (message) {
            var m = typeof message === "string" ? JSON.parse(message) : message;
            var callback = callbacks[m.actionCallBackId];
            if (callback) { delete callbacks[m.actionCallBackId]; callback(m.parameter); }
        },
        on: function (eventName, listener) {
            (listeners[eventName] = listeners[eventName] || []).push(listener);
        },
        execEventAction: function (eventName, data) {
            (listeners[eventName] || []).forEach(function (listener) { listener(data); });
        }
    };
})();
