#NAME "Sample English-Russian"
#INDEX_LANGUAGE "English"
#CONTENTS_LANGUAGE "Russian"

apple
	[m1][p]n[/p] [trn]яблоко[/trn][/m]
	[m2][ex]an apple a day — яблоко в день[/ex][/m]
book
	[m1][b]1.[/b] [p]n[/p] книга[/m]
	[m1][b]2.[/b] [p]v[/p] заказывать, бронировать[/m]
cat
	[m1]кошка, кот[/m]
	[m1][com]see also[/com] [ref]dog[/ref][/m]
dog
	[m1]собака[/m]
good morning
	[m1]доброе утро[/m]
hello
	[m1][s]hello.wav[/s] [c blue]привет[/c], здравствуйте[/m]
house
	[m1]дом, здание[/m]
